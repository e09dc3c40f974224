/*
 * Shows order items as editable preview rows: a course name with a delete arrow, price and count
 * inputs, read-only total and final price, discount chips, and a collapsible ladder-price strip.
 * The strip shows the text that OrderManagerAdapter stored on the entity. Each row's fields are
 * ValueMenuItemHolder wrappers around included sub-layouts. inflateView sets labels and listeners
 * once per view, and bindView applies item values and tags. Tags give outside listeners their
 * context: the ladder layout and delete arrow carry the position; the discount selector, both
 * inputs and the flow layout carry the holder with its entity; and each chip's delete button
 * carries "id,name".
 */
package com.quanodex.platform.work.adapter;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.adapter.ViewHolder;
import com.prileria.android.adapter.ViewHolderAdapter;
import com.prileria.android.util.StringUtil;
import com.prileria.layouts.FlowLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.inter.EntityHolder;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.ValueMenuItemHolder;

import java.util.List;

public class OrderPreViewAdapter extends ViewHolderAdapter<OrderInnerEntity, OrderPreViewAdapter.OrderPreViewHolder> {

    /**
     * Loaded on first use and then shared by every row that shows a read-only field.
     */
    private Drawable priceDrawable;


    /**
     * inflateView reads this and the delete and touch listeners at inflate time, so setting one
     * later reaches only views inflated afterwards.
     */
    private View.OnClickListener selectDiscountListener;

    public void setSelectDiscountListener(View.OnClickListener selectDiscountListener) {
        this.selectDiscountListener = selectDiscountListener;
    }


    /**
     * Read in bindView, so it applies to every chip created after it is set.
     */
    private View.OnClickListener deleteDiscountListener;

    public void setDeleteDiscountListener(View.OnClickListener deleteDiscountListener) {
        this.deleteDiscountListener = deleteDiscountListener;
    }



    private View.OnClickListener deleteListener;

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }


    /**
     * Attached to both the count and the price input of every row.
     */
    private View.OnTouchListener countFocusListener;

    public void setOnCountFocuse(View.OnTouchListener countFocusListener) {
        this.countFocusListener = countFocusListener;
    }


    public OrderPreViewAdapter(List<OrderInnerEntity> items) {
        super(items);
    }


    /**
     * The tag is the Integer position set in bindView and is used as an index into getItems, so it
     * must still fall inside the current list.
     */
    private View.OnClickListener toggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            toggleExpanded(getItems().get((Integer) v.getTag()));
        }
    };

    /**
     * Flips the product's flag and redraws the list; bindView then changes the ladder height, the
     * arrow and the line mode.
     */
    private void toggleExpanded(OrderInnerEntity orderInnerEntity) {
        orderInnerEntity.getProduct().setExpaned(!orderInnerEntity.getProduct().isExpaned());
        notifyDataSetChanged();
    }




    @Override
    protected OrderPreViewHolder createViewHolder() {
        return new OrderPreViewHolder();
    }

    /**
     * Sets labels, read-only totals and listeners once per inflated view; per-item state is
     * applied in bindView.
     */
    @Override
    protected View inflateView(final OrderPreViewHolder holder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_preview_item, parent, false);
        holder.bindViews(view);
        holder.courseNameField.setTextRes(R.string.coursename);
        holder.priceField.setTextRes(R.string.price);
        holder.countField.setTextRes(R.string.count);
        holder.totalPriceField.setTextRes(R.string.totalPrice);
        holder.discountField.setTextRes(R.string.discount);
        holder.finalPriceField.setTextRes(R.string.finalPrice);

        // Total and final price are computed values, so their inputs take neither focus nor
        // clicks.
        holder.totalPriceField.getValueView().setFocusable(false);
        holder.totalPriceField.getValueView().setClickable(false);

        holder.finalPriceField.getValueView().setFocusable(false);
        holder.finalPriceField.getValueView().setClickable(false);

        holder.ladderLayout.setOnClickListener(toggleListener);
        holder.selectDiscount.setOnClickListener(selectDiscountListener);
        holder.arrow.setOnClickListener(deleteListener);

        holder.countField.getValueView().setOnTouchListener(countFocusListener);
        holder.priceField.getValueView().setOnTouchListener(countFocusListener);

        return view;
    }

    @Override
    protected void bindView(OrderPreViewHolder holder, int position, View convertView, OrderInnerEntity item) {

        // Stores the entity so any listener that gets the holder from a tag can reach the bound
        // order through getEntity.
        holder.setEntity(item);
        // The ladder layout and the delete arrow receive the position, while the discount
        // selector, the inputs and the flow layout receive the whole holder.
        holder.ladderLayout.setTag(position);
        holder.selectDiscount.setTag(holder);
        holder.arrow.setTag(position);
        holder.countField.getValueView().setTag(holder);
        holder.priceField.getValueView().setTag(holder);
        holder.discountFlow.setTag(holder);


        // Uses the mini-class name only when the category matches and a mini class is present,
        // otherwise the product name.
        if (CourseType.miniclass.value.equals(item.getProduct().getCategory()) && item.getMiniClass()!=null) {
            holder.courseNameField.setValue(item.getMiniClass().getName());
        }else {
            holder.courseNameField.setValue(item.getProduct().getName());
        }

        // The price is editable only when allowModifyPrice is exactly 1. The count is editable for
        // every category except other.
        setFieldEditable(holder.priceField.getValueView(), item.getProduct().getAllowModifyPrice() == 1);
        holder.priceField.setValue(item.getRealPrice());
        setFieldEditable(holder.countField.getValueView(), !CourseType.other.value.equals(item.getProduct().getCategory()));
        holder.countField.setValue(item.getQuantity());
        holder.totalPriceField.setValue(item.getTotalPrice());
        holder.discountField.setValue(item.getPromotionAmount());
        holder.finalPriceField.setValue(item.getPayment());

        //price ladder bind
        if (item.getProduct().isExpaned()) {
            // Expanded rows wrap their ladder text, and collapsed rows are clamped to 45 dp. The
            // params are changed in place, so the new height applies on the next layout pass.
            holder.ladderLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.expandArrow.animate().rotation(90f).start();
        } else {
            holder.ladderLayout.getLayoutParams().height = AppUtils.dpToPx(convertView.getContext(), 45);
            holder.expandArrow.animate().rotation(0).start();
        }
        holder.priceText.setSingleLine(!item.getProduct().isExpaned());
        holder.priceText.setEllipsize(item.getProduct().isExpaned()?null: TextUtils.TruncateAt.END);


        //discount bind

        if (item.getProduct().getPromotionId() == OrderParam.noDiscount) {
            holder.selectDiscount.setVisibility(View.GONE);
        }else {
            holder.selectDiscount.setVisibility(View.VISIBLE);
        }

        // The promotion names replace the amount set earlier as the discount field's value.
        holder.discountField.setValue(item.getPromotionNames());

        if (item.getProduct().getAllowLadderPrice() == 0) {
            holder.ladderLayout.setVisibility(View.GONE);
        }else {
            holder.ladderLayout.setVisibility(View.VISIBLE);
            // Shows the text built by OrderManagerAdapter.bindLadderPrice for this entity.
            holder.priceText.setText(item.getLadderStr());
        }




        // When promotion ids exist, the plain value is hidden and one chip is added per id. Ids
        // and names are split on commas and paired by index, so the names need at least as many
        // entries as the ids. For example, ids "3,7" and names "A,B" give chips A and B, whose
        // delete tags are "3,A" and "7,B".
        if (!StringUtil.isEmpty(item.getPromotionIds())) {
            holder.discountField.setValueVisibility(View.GONE);
            String[] strings =  item.getPromotionNames().split(",");
            String[] ids =item.getPromotionIds().split(",");

            for (int i = 0 ; i < ids.length;i++) {
                View promotionView = LayoutInflater.from(convertView.getContext()).inflate(R.layout.order_discount_flow_item, holder.discountFlow,false);
                TextView textView = (TextView) promotionView.findViewById(R.id.text);
                textView.setText(strings[i]);
                ImageView del = (ImageView) promotionView.findViewById(R.id.deleteButton);
                del.setOnClickListener(deleteDiscountListener);
                del.setTag(ids[i] + "," + strings[i]);
                holder.discountFlow.addView(promotionView);

            }
        }
    }

    /**
     * Read-only fields get the price icon at the start with 5 dp padding and lose focus and click.
     * Editable fields have every compound drawable cleared and regain focus and click.
     */
    private void setFieldEditable(TextView textView , boolean editable) {
        if (!editable) {
            if (priceDrawable==null) {
                priceDrawable = textView.getContext().getResources().getDrawable(R.drawable.price);
                // Bounds must be set because setCompoundDrawables draws with the drawable's own
                // bounds, unlike the intrinsic-bounds variant.
                priceDrawable.setBounds(0,0,priceDrawable.getMinimumWidth(),priceDrawable.getMinimumHeight());
            }

            textView.setCompoundDrawables(priceDrawable, null, null, null);
            textView.setCompoundDrawablePadding(AppUtils.dpToPx(textView.getContext(), 5));
            textView.setFocusable(false);
            textView.setFocusableInTouchMode(false);
            textView.setClickable(false);
        }else {
            textView.setCompoundDrawables(null, null, null, null);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.setClickable(true);
        }
    }


    /**
     * Holds the row's widgets and its order; getEntity exposes that order through
     * EntityHolder.
     */
    public class OrderPreViewHolder extends ViewHolder implements EntityHolder {
        @Bind(R.id.coursedetails_name)
        public View coursedetails_name;
        @Bind(R.id.vs_price)
        public View price;
        @Bind(R.id.vs_count)
        public View vs_count;
        @Bind(R.id.vs_totalprice)
        public View vs_totalprice;
        @Bind(R.id.vs_discount)
        public View vs_discount;
        @Bind(R.id.vs_finalprice)
        public View vs_finalprice;



        /**
         * Built by createWidgets from the bound sub-layouts rather than by ButterKnife.
         */
        public ValueMenuItemHolder<TextView> courseNameField,priceField,countField,totalPriceField,discountField,finalPriceField;

        /**
         * arrow is the course-name row's arrow that inflateView wires to deleteListener.
         * expandArrow rotates with the ladder state.
         */
        public ImageView arrow,expandArrow;
        public View ladderLayout;



        public TextView priceText;
        @Bind(R.id.flowLayout)
        public  FlowLayout discountFlow;


        public LinearLayout selectDiscount;



        /**
         * ButterKnife must fill the sub-layout fields first, because createWidgets wraps those
         * fields.
         */
        public void bindViews(View view) {
            ButterKnife.bind(this, view);
            createWidgets(view);
        }


        private void createWidgets(View view) {

            // Only the course-name wrapper gets View.VISIBLE; the other five get View.INVISIBLE.
            // Its arrow image is set to the delete drawable.
            courseNameField  = new ValueMenuItemHolder<TextView>(coursedetails_name,View.VISIBLE);
            courseNameField.setArrowImage(R.drawable.delete);

            priceField = new ValueMenuItemHolder<TextView>(price,View.INVISIBLE);
            priceField.setValueDrawable(R.drawable.price,0,AppUtils.dpToPx(view.getContext(),10));
            priceField.getValueView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            priceField.setValueHint(R.string.input_price);

            countField = new ValueMenuItemHolder<TextView>(vs_count,View.INVISIBLE);
            countField.getValueView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The count accepts decimal numbers of at most six characters.
            countField.getValueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            countField.setValueHint(R.string.input_num);

            totalPriceField  = new ValueMenuItemHolder<TextView>(vs_totalprice,View.INVISIBLE);
            discountField  = new ValueMenuItemHolder<TextView>(vs_discount,View.INVISIBLE);
            finalPriceField  = new ValueMenuItemHolder<TextView>(vs_finalprice,View.INVISIBLE);

            // These widgets are looked up inside the specific sub-layout, so the lookup stays
            // within that part of the row.
            arrow = (ImageView) coursedetails_name.findViewById(R.id.arrow);


            selectDiscount= (LinearLayout) vs_discount.findViewById(R.id.select_discount);


            priceText = (TextView) price.findViewById(R.id.price);
            expandArrow = (ImageView) price.findViewById(R.id.tv_choose_all);

            ladderLayout = price.findViewById(R.id.layout_jieti);
        }

        /**
         * Replaced on every bind, so it always refers to the order the row currently shows.
         */
        private OrderInnerEntity entity;

        public OrderInnerEntity getEntity() {
            return entity;
        }

        public void setEntity(OrderInnerEntity entity) {
            this.entity = entity;
        }

        /**
         * Returns the same entity as getEntity.
         */
        public OrderInnerEntity getOrderEntity() {
            return getEntity();
        }
    }

    /**
     * Returning true lets the base adapter rebuild row views instead of reusing them; the discount
     * items added in bindView depend on that.
     */
    @Override
    protected boolean shouldRebuildViews() {
        return true;
    }
}
