package com.quanodex.platform.work.vu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.PhoneCallDialogAdapter;
import com.quanodex.platform.work.entity.PhoneCallTypeEntity;

import java.util.List;

/**
 * Asks whom to call (the customer, the father, the mother): a tapped row reaches the listener with
 * its PhoneCallTypeEntity as the view's tag.
 */
public class PhoneCallTypeDialog extends Dialog {

    public interface PhoneCallTypeListener {
        void onItemClick(View v, int position);

        void onCancel();
    }

    private final PhoneCallDialogAdapter adapter;
    private PhoneCallTypeListener listener;

    public PhoneCallTypeDialog(Activity activity) {
        super(activity, R.style.dialog);
        setContentView(R.layout.dialog_phone_call_type);
        RecyclerView recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new PhoneCallDialogAdapter(activity);
        adapter.setOnItemClickListener(new PhoneCallDialogAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, RecyclerView.ViewHolder holder) {
                if (listener != null) {
                    listener.onItemClick(view, position);
                }
            }
        });
        recycler.setAdapter(adapter);
        findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    public void setListener(PhoneCallTypeListener listener) {
        this.listener = listener;
    }

    public PhoneCallTypeDialog setData(List<PhoneCallTypeEntity> entities) {
        adapter.setEntities(entities);
        return this;
    }
}
