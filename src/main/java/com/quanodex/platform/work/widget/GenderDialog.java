/*
 * Offers a fixed two-entry choice, built locally with no request, and passes the picked entry to a
 * listener. onCreate fills the list with entries named 男 and 女 with values 1 and 0, and a click
 * reports the entry and closes the dialog.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseListAdapter;
import com.quanodex.platform.work.mvp.InflatableView;

import org.apache.commons.lang3.Validate;

import java.util.ArrayList;
import java.util.List;

public class GenderDialog extends BaseDialog {

    /**
     * Receives the whole DictItem, so callers can read both the shown name and the stored value.
     */
    public static interface OnDictSelectListener {
        void onSelected(DictItem item);
    }

    /**
     * Immutable name and value pair: name is the text on the row, value is what callers keep.
     */
    public static class DictItem {
        private String name;
        private String value;

        public DictItem(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    private ListView listView;

    private DictAdapter adapter;

    private OnDictSelectListener listener;

    /**
     * Holds the last clicked entry; only the click handler writes it.
     */
    private DictItem selectedItem;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            selectedItem = adapter.getItem(position);
            // Validate.isTrue with false always throws IllegalArgumentException, so a missing
            // listener stops the click before any callback; a null row is ignored and the dialog
            // stays open.
            if (listener == null) {
                Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
            }
            if (selectedItem != null) {
                listener.onSelected(selectedItem);
                dismiss();
            }
        }
    };

    private List<DictItem> items;

    public GenderDialog(Context context, OnDictSelectListener listener) {
        super(context, R.style.dialog);
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        listView = (ListView) findViewById(R.id.listView1);
        listView.setOnItemClickListener(itemClickListener);

        // Rows are rebuilt on each onCreate, and the order here is the order shown, so 男 is
        // position 0.
        items = new ArrayList<DictItem>();
        items.add(new DictItem("男","1"));
        items.add(new DictItem("女","0"));

        adapter = new DictAdapter(items, getContext());
        listView.setAdapter(adapter);

        setCanceledOnTouchOutside(true);
    }

    /**
     * Only forwards to the base class; no request or listener is released here.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public static class DictItemView  implements InflatableView {
        private TextView itemView;
        private DictItem item;

        @Override
        public void inflate(LayoutInflater inflater, ViewGroup parent) {
            itemView = (TextView) inflater.inflate(R.layout.item_selectdatadict, parent, false);
        }

        /**
         * Keeps the entry and shows its name, never its value.
         */
        public void bind(DictItem item) {
            this.item = item;

            itemView.setText(item.getName());
        }

        @Override
        public View getRootView() {
            return itemView;
        }
    }

    private static class DictAdapter extends BaseListAdapter<DictItem, DictItemView> {
        public DictAdapter(List<DictItem> data, Context context) {
            super(data, context);
        }

        @Override
        protected Class<DictItemView> getViewClass() {
            return DictItemView.class;
        }

        @Override
        protected void onViewBound(int position) {
            holder.bind(getItem(position));
        }
    }
}
