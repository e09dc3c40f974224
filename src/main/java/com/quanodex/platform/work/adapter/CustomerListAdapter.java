/*
 * Shows one customer per list row. The base ViewHolderAdapter asks for a holder, a row view and a
 * bind for each item, and the three overrides pass these on, with casts, to the customer-specific
 * methods. Binding disables the row of the customer given to setCurrentCustomer. It also shows the
 * follow-up tip only on the row whose id matches the id stored in preferences under
 * "save_customer_id".
 */
package com.quanodex.platform.work.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.utils.PrefsUtils;

import java.util.List;

public class CustomerListAdapter extends ViewHolderAdapter {

    /**
     * The customer whose row is drawn disabled; null leaves every row enabled. It is read only
     * while binding, so set it before the list redraws.
     */
    private CustomerEntity currentCustomer;

    @Override
    protected View inflateView(ViewHolder holder, int position, ViewGroup parent) {
        return inflateItemView((CustomerViewHolder) holder, position, parent);
    }

    @Override
    protected void bindView(ViewHolder holder, int position, View itemView, Object item) {
        // The cast assumes every entry of the list passed to the constructor is a CustomerEntity;
        // any other type throws ClassCastException here.
        bindCustomer((CustomerViewHolder) holder, position, itemView, (CustomerEntity) item);
    }

    @Override
    protected ViewHolder createViewHolder() {
        return instantiateViewHolder();
    }

    /**
     * 设置当前客户单子
     */
    public void setCurrentCustomer(CustomerEntity customer) {
        this.currentCustomer = customer;
    }

    public CustomerListAdapter(List dataList) {
        super(dataList);
    }

    protected CustomerViewHolder instantiateViewHolder() {
        return new CustomerViewHolder();
    }

    protected View inflateItemView(CustomerViewHolder holder, int position, ViewGroup parent) {
        // Inflated with attachToRoot false so the list adds the row itself; the child views are
        // looked up once here and kept in the holder, so binding never searches the row again.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subsecriber, parent, false);
        holder.dealStatusView = (TextView) view.findViewById(R.id.dealStatusName);
        holder.campusView = (TextView) view.findViewById(R.id.BlCampusName);

        holder.cusTypeView = (TextView) view.findViewById(R.id.cusTypeName);
        holder.cusOrgView = (TextView) view.findViewById(R.id.cusOrgName);

        holder.nameView = (TextView) view.findViewById(R.id.name);
        holder.locationTipLayout = (FrameLayout) view.findViewById(R.id.fl_location_follow_tip);
        return view;
    }

    protected void bindCustomer(CustomerViewHolder holder, int position, View itemView, CustomerEntity customerEntity) {
        // The current customer's id must be non-null, since equals is called on it. Both branches
        // set the enabled state because a recycled row keeps whatever state its previous item
        // left.
        if (currentCustomer != null && currentCustomer.getId().equals(customerEntity.getId())) {
            itemView.setEnabled(false);
        } else {
            itemView.setEnabled(true);
        }
        holder.nameView.setText(StringUtil.nullToEmpty(customerEntity.getName()));
        holder.dealStatusView.setText(StringUtil.nullToEmpty(customerEntity.getDealStatusName()));

        // The campus line is "当前跟进：" followed by the school name, or the campus name as
        // defaultIfEmpty's fallback, plus "-" and the deliver target when one is present; with
        // school "X" and target "B" it reads "当前跟进：X-B".
        if (StringUtil.isEmpty(customerEntity.getDeliverTargetName())) {
            holder.campusView.setText(StringUtil.nullToEmpty("当前跟进：" + StringUtil.defaultIfEmpty(customerEntity
                    .getBlSchoolName(), customerEntity.getBlCampusName())));
        } else {
            holder.campusView.setText(StringUtil.nullToEmpty("当前跟进：" + StringUtil.defaultIfEmpty(customerEntity
                    .getBlSchoolName(), customerEntity.getBlCampusName()) + "-" + customerEntity.getDeliverTargetName
                    ()));
        }

        holder.cusTypeView.setText(StringUtil.nullToEmpty(customerEntity.getCusTypeName()));
        holder.cusOrgView.setText(StringUtil.nullToEmpty(customerEntity.getCusOrgName()));

        //根据SAVE_CUSTOMER_ID界面中获得的值判断是否显示再次跟进提示
        String saveCustomerId = PrefsUtils.getString("save_customer_id", "");
        if (TextUtils.isEmpty(saveCustomerId)){
            holder.locationTipLayout.setVisibility(View.GONE);
        }else {
            if (saveCustomerId.equals(customerEntity.getId())) {
                holder.locationTipLayout.setVisibility(View.VISIBLE);
            } else {
                holder.locationTipLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Its fields are filled once in inflateItemView and reused by bindCustomer for every item the
     * row later shows.
     */
    public class CustomerViewHolder extends ViewHolder {

        private TextView nameView;
        private TextView dealStatusView;//状态
        private TextView campusView;//校区

        private TextView cusTypeView;//客户类型
        private TextView cusOrgView;//客户单位
        private FrameLayout locationTipLayout;

    }

}
