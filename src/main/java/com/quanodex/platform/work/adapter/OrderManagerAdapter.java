/*
 * Shows order items as list rows with a name, a teacher and start-date line for mini classes,
 * version, quarter and grade info, a price with its unit, an expandable ladder-price summary, and
 * a checkbox showing whether the order is in the selected-orders map. Tapping the ladder container
 * flips the product's expanded flag and redraws the list, and bindView turns that flag into
 * single-line or full text and an arrow rotation. The checkbox tag carries the row's entity, so
 * the outside check listener can tell which order changed. Building the ladder text also stores it
 * on the entity via setLadderStr, and OrderPreViewAdapter rows later display it through
 * getLadderStr.
 */
package com.quanodex.platform.work.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderLadder;
import com.quanodex.platform.work.frg.neworder.OrderInnerMapUtil;
import com.quanodex.platform.work.utils.AppUtils;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OrderManagerAdapter extends ViewHolderAdapter<OrderInnerEntity,OrderManagerAdapter.OrderManagerHolder> {

    /**
     * Supplied from outside and only read here, by bindCheckbox, to decide each row's checked
     * state.
     */
    private Map<String,OrderInnerEntity> selectedOrders;


    /**
     * Rebuilt from scratch on every bindLadderPrice call, so text from one row never carries into
     * another.
     */
    private StringBuilder ladderBuilder;



    /**
     * Attached to every row's checkbox after its state is restored. Its CompoundButton's tag is
     * the row's OrderInnerEntity.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener;

    public OrderManagerAdapter(List<OrderInnerEntity> items) {
        super(items);
    }


    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener checkChangeListener) {
        this.checkChangeListener = checkChangeListener;
    }


    /**
     * The ladder container's tag is the row's entity, set in bindView, so a recycled view always
     * toggles the item it currently shows.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleExpanded((OrderInnerEntity) v.getTag());
        }
    };

    /**
     * The expanded flag lives on the product, not on a view, so it survives view recycling.
     * notifyDataSetChanged re-binds every row so the visible text and arrow follow the new flag.
     */
    private void toggleExpanded(OrderInnerEntity v) {
        v.getProduct().setExpaned(!v.getProduct().isExpaned());
        notifyDataSetChanged();
    }

    public void setSelectedOrders(Map<String, OrderInnerEntity> selectedOrders) {
        this.selectedOrders = selectedOrders;
    }




    @Override
    protected OrderManagerHolder createViewHolder() {
        return new OrderManagerHolder();
    }

    @Override
    protected View inflateView(OrderManagerHolder holder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_orderlist_item, parent, false);
        holder.bindViews(view);
        // Attached once per inflated view. The entity it acts on comes from the tag that bindView
        // refreshes on each bind.
        holder.jietiContainer.setOnClickListener(toggleListener);
        return view;
    }

    @Override
    protected void bindView(OrderManagerHolder holder, int position, View convertView, OrderInnerEntity item) {
        // Lets checkChangeListener map the changed checkbox back to the order shown in this row.
        holder.checkbox.setTag(item);

        // The mini-class name and teacher line are used only when the category matches and a mini
        // class is present. Otherwise the product name is shown and the teacher row is hidden.
        if (CourseType.miniclass.value.equals(item.getProduct().getCategory()) && item.getMiniClass()!=null) {
            holder.name.setText(item.getMiniClass().getName());
            holder.teacher_container.setVisibility(View.VISIBLE);
            // An empty teacher name or start date is passed as null instead of as a bare label
            // prefix.
            holder.teach_name.setText(AppUtils.joinNonEmpty( StringUtil.isEmpty(item.getMiniClass().getTeacherName())? null: "老师: " +item.getMiniClass().getTeacherName(),
                    StringUtil.isEmpty(item.getMiniClass().getStartDate())? null:"开课: "+item.getMiniClass().getStartDate()));
        }else {
            holder.name.setText(item.getProduct().getName());
            holder.teacher_container.setVisibility(View.GONE);

        }



        bindCheckbox(holder, item);


        // Collapsed rows show one line cut off with an ellipsis at the end, and expanded rows show
        // the full ladder text. Both settings are reapplied on every bind because views are
        // recycled.
        holder.jietiPrice.setSingleLine(!item.getProduct().isExpaned());
        holder.jietiPrice.setEllipsize(item.getProduct().isExpaned()?null: TextUtils.TruncateAt.END);

        if (item.getProduct().isExpaned()) {
            // The arrow rotates to 90 degrees when expanded and back to 0 when collapsed,
            // animating on each bind.
            holder.iv_arrow.animate().rotation(90f).start();
        } else {
            holder.iv_arrow.animate().rotation(0).start();
        }
        holder.jietiContainer.setTag(item);

        // Version name, quarter name and grade name, in that order, joined into one line.
        holder.extraInfo.setText(AppUtils.joinNonEmpty(
                item.getProduct().getProductVersionName(),
                item.getProduct().getProductQuarterName(),
                item.getProduct().getGradeName())
        );

        // one2one products are priced per class hour, so their unit label differs from the plain
        // currency label used for every other category.
        if (CourseType.one2one.value.equals(item.getProduct().getCategory())) {
            holder.price_footer.setText("元/课时");
        }else {
            holder.price_footer.setText("元");
        }

        holder.totalPrice.setText(String.valueOf(item.getProduct().getPrice()));

        // An allowLadderPrice of 0 hides the ladder section. Any other value shows it and rebuilds
        // its text.
        if (item.getProduct().getAllowLadderPrice() == 0) {
            holder.jietiContainer.setVisibility(View.GONE);
        }else {
            holder.jietiContainer.setVisibility(View.VISIBLE);
            bindLadderPrice(holder, item);
        }

    }

    private void bindLadderPrice(OrderManagerHolder holder , OrderInnerEntity item) {
        // Sorts the product's own list in place, in OrderLadder's natural order, so the entity's
        // list stays reordered after binding.
        Collections.sort(item.getProduct().getProductLadderPriceList());
        ladderBuilder = new StringBuilder();
        for (OrderLadder orderLadder : item.getProduct().getProductLadderPriceList()) {
            // Each ladder adds one segment. For example, start 1, end 10 and price 80 yields
            // "1~10课时,单价80元; ", and two ladders give two such segments back to back.
            ladderBuilder.append(orderLadder.getProductQuantityStart());
            ladderBuilder.append("~");
            ladderBuilder.append(orderLadder.getProductQuantityEnd());
            ladderBuilder.append("课时,单价");
            ladderBuilder.append(orderLadder.getProductPirce());
            ladderBuilder.append("元; ");
        }
        holder.jietiPrice.setText(ladderBuilder.toString());
        // Kept on the entity so the preview rows can show the same text without rebuilding it.
        item.setLadderStr(ladderBuilder.toString());
    }

    private void bindCheckbox(OrderManagerHolder holder , OrderInnerEntity item) {

        // The listener is removed before setChecked. Otherwise, restoring the state of a recycled
        // row would reach checkChangeListener as if the user had tapped the box.
        holder.checkbox.setOnCheckedChangeListener(null);

        if (OrderInnerMapUtil.containsEntity(selectedOrders,item)) {
            holder.checkbox.setChecked(true);
        }else {
            holder.checkbox.setChecked(false);
        }
        holder.checkbox.setOnCheckedChangeListener(checkChangeListener);
    }






    public class OrderManagerHolder extends ViewHolder {
        @Bind(R.id.checkbox)
        public CheckBox checkbox;
        @Bind(R.id.name)
        public TextView name;
        @Bind(R.id.vs_total)
        public TextView totalPrice;
        @Bind(R.id.price_footer)
        public TextView price_footer;
        @Bind(R.id.time)
        public TextView extraInfo;
        @Bind(R.id.teach_name)
        public TextView teach_name;


        @Bind(R.id.price)
        public TextView jietiPrice;
        @Bind(R.id.notice_container)
        public LinearLayout allContainer;

        @Bind(R.id.xuantian_container)
        public LinearLayout jietiContainer;
        @Bind(R.id.tv_choose_all)
        public ImageView iv_arrow;
        @Bind(R.id.contact_container)
        public LinearLayout teacher_container;

        /**
         * Must run before any field is read. inflateView calls it right after inflating the row
         * layout.
         */
        public void bindViews(View view){
            ButterKnife.bind(this, view);
        }
    }

}
