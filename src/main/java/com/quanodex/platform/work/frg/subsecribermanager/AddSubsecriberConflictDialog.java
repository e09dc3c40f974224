/*
 * Shows conflicting customers in a height-limited dialog, each row giving name, contact, deal
 * status and campus, with a cancel button that hides the dialog and a save button that can be
 * hidden. The customer list, save listener and save visibility can be set before or after the
 * content view exists: each setter stores its value, and createContentView or show applies what
 * was stored. With no customers set, the list starts empty, and setCustomers later swaps the
 * adapter's items and redraws them.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.layouts.BorderTextView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.widget.MaxHeightDialog;

import java.util.ArrayList;
import java.util.List;

public class AddSubsecriberConflictDialog extends MaxHeightDialog {
    @Bind(R.id.listview) ListView listview;
    @Bind(R.id.cancelBtn) BorderTextView cancelBtn;
    @Bind(R.id.saveTxt) TextView saveBtn;
    
    
    class MyViewHolder extends ViewHolder{
        @Bind(R.id.name) TextView name;
        @Bind(R.id.contact_numer) TextView contact;
        @Bind(R.id.status) TextView status;
        @Bind(R.id.student_school) TextView school;

        public void bindViews(View row) {
            ButterKnife.bind(this,row);
        }
    }

    private List<CustomerEntity> customers;
    private boolean saveVisible;

    private View.OnClickListener saveClickListener;

    /**
     * Stored so createContentView can attach it later; if the views are already bound, it is
     * applied at once too.
     */
    public void setOnClickListener(View.OnClickListener saveClickListener ) {
        this.saveClickListener = saveClickListener;
        if (saveBtn != null) {
            saveBtn.setOnClickListener(saveClickListener);
        }
    }

    public AddSubsecriberConflictDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_subsecriber_conflict, null, false);
        ButterKnife.bind(this, view);
        // A list set before this point is shown as is; otherwise an empty list keeps the adapter
        // from getting null.
        if (customers == null) {
            customers = new ArrayList<CustomerEntity>();
        }
        adapter = new ConflictAdapter(customers);
        listview.setAdapter(adapter);
        saveBtn.setOnClickListener(saveClickListener);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        return view;
    }

    public void setCustomers(List<CustomerEntity> customers) {
        this.customers = customers;
        // Before the content view is built there is no adapter, so the list is only kept for
        // createContentView to use.
        if (adapter!=null) {
            adapter.setItems(customers);
            adapter.notifyDataSetChanged();
        }
    }

    class ConflictAdapter extends ViewHolderAdapter<CustomerEntity, MyViewHolder> {
        public ConflictAdapter(List<CustomerEntity> items) {
            super(items);
        }

        @Override
        protected MyViewHolder createViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View inflateView(MyViewHolder holder, int position, ViewGroup parent) {
            // The row is inflated against the list without being attached, then bound to the
            // holder so bindView can fill it.
            View row = LayoutInflater.from(AddSubsecriberConflictDialog.this.getContext()).inflate(R.layout.dialog_subsecriber_conflict_item, parent, false);
            holder.bindViews(row);
            return row;
        }

        @Override
        protected void bindView(MyViewHolder holder, int position, View row, CustomerEntity item) {
            holder.name.setText(item.getName());
            holder.contact.setText(item.getContact());
            holder.status.setText(item.getDealStatusName());
            holder.school.setText(item.getBlCampusName());
        }
    }
    ConflictAdapter adapter;

    public void setSaveVisible(boolean saveVisible) {
        this.saveVisible = saveVisible;
    }

    @Override
    public void show() {
        super.show();
        // Visibility is applied on every show, so setSaveVisible takes effect at the next show
        // rather than at once; GONE also removes the button's space.
        if (saveVisible) {
            saveBtn.setVisibility(View.VISIBLE);
        } else {
            saveBtn.setVisibility(View.GONE);
        }
    }
}
