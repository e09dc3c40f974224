package com.quanodex.ecdemo.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * Dialog listing choices under a title; a tap tells the listener the position and closes the
 * dialog.
 */
public class ListDialog extends Dialog {

    private final TextView titleView;
    private OnDialogItemClickListener itemClickListener;

    public ListDialog(Context context, String[] items) {
        super(context, R.style.dialog);
        setContentView(R.layout.im_list_dialog);
        titleView = (TextView) findViewById(R.id.list_dialog_title);
        ListView listView = (ListView) findViewById(R.id.list_dialog_items);
        listView.setAdapter(new ArrayAdapter<String>(context, R.layout.im_list_dialog_item, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (itemClickListener != null) {
                    itemClickListener.onDialogItemClick(ListDialog.this, position);
                }
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnDialogItemClickListener {
        void onDialogItemClick(Dialog d, int position);
    }
}
