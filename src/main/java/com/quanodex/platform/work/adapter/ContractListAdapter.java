/*
 * Lists contracts, one row each, showing the student, sign date, course count, signer, total and
 * pending amounts. Two buttons per row hand off to caller-supplied listeners; each button's tag
 * holds the row position so the listener can find the item. The second button's label and color
 * depend on whether anything is still pending.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.utils.AppUtils;

import java.util.List;

public class ContractListAdapter extends ViewHolderAdapter<ContractListItemEntity, ContractListAdapter.ContractListViewHolder> {

    public ContractListAdapter(List<ContractListItemEntity> items) {
        super(items);
    }

    @Override
    protected ContractListViewHolder createViewHolder() {
        return new ContractListViewHolder();
    }

    @Override
    protected View inflateView(ContractListViewHolder viewHolder, int position, ViewGroup parent) {
        // The click listeners are attached only here, when a row is inflated, so setReadContract
        // and setPaidContract must be called before rows are created.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contract_list_item, parent, false);
        viewHolder.bindViews(itemView);
        viewHolder.submit.setOnClickListener(readListener);
        viewHolder.submit2.setOnClickListener(paidListener);
        return itemView;
    }

    @Override
    protected void bindView(ContractListViewHolder viewHolder, int position, View itemView, ContractListItemEntity item) {
        viewHolder.stu_name.setText(item.getStuName());
        // A sign time containing a space keeps only the text before the first space, so a
        // date-and-time value shows just its date part; a value without a space is shown whole.
        String s = !StringUtil.isEmpty(item.getSignTime()) &&
                item.getSignTime().contains(" ") ?
                item.getSignTime().split(" ")[0] : item.getSignTime();
        viewHolder.signDate.setText("签约日期: " + s);
        viewHolder.courseCount.setText("报读课程: " + item.getProductCount());
        // The campus name is added after a comma only when present.
        if (StringUtil.isEmpty(item.getBlCampusName())) {
            viewHolder.signPeople.setText("签单人: " + item.getSignByWho());
        } else {
            viewHolder.signPeople.setText("签单人: " + item.getSignByWho()+","+item.getBlCampusName());
        }
        viewHolder.totalprice.setText(item.getTotalAmount());
        viewHolder.remain.setText(item.getPendingAmount());
        // The pending amount is parsed as a double; text that is not a number throws
        // NumberFormatException. "0.00" equals 0 and gives the records label; "12.5" gives the
        // collect label in red.
        if (!StringUtil.isEmpty(item.getPendingAmount()) && Double.valueOf(item.getPendingAmount()) == 0) {
            viewHolder.submit2.setText("收款记录");
            // AppUtils.getPrimaryColor's result goes to getColor, so it is a color resource id.
            int primaryColor = AppUtils.getPrimaryColor(itemView.getContext());
            viewHolder.submit2.setTextColor(itemView.getContext().getResources().getColor(primaryColor));
        } else {
            viewHolder.submit2.setText("收款");
            viewHolder.submit2.setTextColor(itemView.getContext().getResources().getColor(R.color.btn_red));
        }
        // Both buttons carry the adapter position, updated on every bind because inflated rows are
        // reused.
        viewHolder.submit.setTag(position);
        viewHolder.submit2.setTag(position);
    }

    private View.OnClickListener readListener;
    private View.OnClickListener paidListener;

    public void setReadContract(View.OnClickListener listener) {
        this.readListener = listener;
    }

    public void setPaidContract(View.OnClickListener listener) {
        this.paidListener = listener;
    }

    /**
     * Eight views of one contract row, filled by the generated binder.
     */
    public class ContractListViewHolder extends ViewHolder {
        @Bind(R.id.submit)
        public TextView submit;
        @Bind(R.id.submit2)
        public TextView submit2;
        @Bind(R.id.title_contract)
        public TextView signPeople;
        @Bind(R.id.vs_totalprice)
        public TextView totalprice;
        @Bind(R.id.vs_remind)
        public TextView remain;
        @Bind(R.id.tv_stu_name)
        public TextView stu_name;
        @Bind(R.id.tv_course_begin_time)
        public TextView signDate;
        @Bind(R.id.tv_course_info)
        public TextView courseCount;

        public void bindViews(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
