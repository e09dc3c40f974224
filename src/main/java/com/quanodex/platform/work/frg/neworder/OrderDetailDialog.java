/*
 * Shows one order line in a dialog where the user can change the quantity, unit price, promotions
 * and first class date, and passes the result to an OrderActionListener. The constructor inflates
 * the layout, binds the header views and fills each row from its ViewStub. It then clones the
 * given entity so that every edit lands on the copy; the original is overwritten by syncData only
 * when a submit button is pressed. An OrderPriceCalculator gets the quantity and price inputs plus
 * the copy. It reports the total, unit price, payable sum and promotion names back through
 * presenterListener, which updates the rows and the promotion chips in the flow layout. Submitting
 * is refused while the payable row shows the calculating placeholder, and a DismissInterceptor can
 * veto dismissal.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.StringUtil;
import com.prileria.android.util.ThreadLocalDateUtil;
import com.prileria.layouts.FlowLayout;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.inter.EntityHolder;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.widget.BaseDialog2;
import com.quanodex.platform.work.widget.DateWheelDialog;
import com.quanodex.platform.work.widget.PromotionDialog;
import com.quanodex.platform.work.widget.TextMenuItemHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class OrderDetailDialog extends BaseDialog2 {

    private View contentView;
    @Bind(R.id.submit)
    public TextView submit;
    @Bind(R.id.submit2)
    public TextView submit2;
    @Bind(R.id.dialog_product_name)
    public TextView product_name;
    @Bind(R.id.dialog_product_extro_info)
    public TextView product_extro_info;
    @Bind(R.id.dialog_product_extro_teacher)
    public TextView product_extro_teacher;
    private TextMenuItemHolder<TextView> countItem;
    private TextMenuItemHolder<TextView> totalPriceItem;
    private TextMenuItemHolder<TextView> priceItem;
    private TextMenuItemHolder<TextView> discountItem;
    private TextMenuItemHolder<TextView> finalPriceItem;
    private TextMenuItemHolder<TextView> courseTimeItem;
    private ViewStub viewStub;
    /**
     * Working copy cloned from originalEntity; the rows, date picker, promotion dialog and
     * calculator all read and write this object. It stays null if cloning fails.
     */
    private OrderInnerEntity editedEntity;
    /**
     * Entity passed in by the caller; it receives the edited values only through syncData in
     * submitClickListener, just before the listener is called.
     */
    private OrderInnerEntity originalEntity;
    //申请优惠对话框
    private PromotionDialog promotionDialog;
    private LinearLayout discountSelector;
    private TextView priceText;
    private ImageView chooseAllIcon;
    private View ladderLayout;
    private OrderActionListener listener;
    /**
     * Handed to applyExpandState before being flipped; it starts false, so the first tap on the
     * ladder row opens the full ladder text.
     */
    private boolean expanded;
    private DateWheelDialog datePickerDialog;
    private OrderPriceCalculator presenter;
    private DismissInterceptor dismissInterceptor;
    private FlowLayout discountFlowLayout;
    /**
     * Set by deleteDiscountListener so that the next onPaymentUpdated, which reports the shortened
     * list, appends no chip; that callback clears it again.
     */
    private boolean discountChanged;
    private Fragment fragment;

    public OrderDetailDialog(Context context, Fragment fragment, OrderActionListener listener, OrderInnerEntity orderEntity) {
        // Inflates, binds and wires every row before any entity is known. Field initializers such
        // as the click listeners already ran inside that call, right after super, so bindListeners
        // sees them non-null.
        this(context);
        this.fragment = fragment;
        this.listener = listener;
        this.originalEntity = orderEntity;
        // If clone fails the trace is printed and editedEntity stays null; populateViews then
        // leaves the rows in their initial state.
        try {
            editedEntity = originalEntity.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // The context must be an Activity because it is cast here. The calculator is built before
        // populateViews because bindPresenter hands it the inputs and the copy.
        presenter = new OrderPriceCalculator(fragment, (Activity) context, presenterListener);
        populateViews();
    }

    private View.OnClickListener ladderToggleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The current flag is applied first and flipped afterwards, so the first tap passes
            // false and expands the ladder text.
            applyExpandState(priceText, expanded);
            expanded = !expanded;
        }
    };

    /**
     * true collapses the ladder row to 45 dp, turns the icon back to 0 degrees and clips the text
     * to one line ending in an ellipsis. false lets the row wrap its content, turns the icon 90
     * degrees and allows several lines. The keyboard is hidden either way.
     */
    private void applyExpandState(TextView tv, boolean isexpanded) {
        if (isexpanded) {
            ladderLayout.getLayoutParams().height = AppUtils.dpToPx(getContext(), 45);
            chooseAllIcon.animate().rotation(0).start();
        } else {
            ladderLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            chooseAllIcon.animate().rotation(90).start();
        }
        tv.setSingleLine(isexpanded);
        tv.setEllipsize(isexpanded ? TextUtils.TruncateAt.END : null);
        hideKeyboard();
    }

    private void hideKeyboard() {
        AppUtils.hideKeyboard(countItem.getValueView());
    }

    private View.OnClickListener courseTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            Calendar calendar = Calendar.getInstance();
            int currentYear = calendar.get(Calendar.YEAR);
            // A new wheel dialog is built on every tap, limited to the current calendar year and
            // the next one; the callback value arrives as epoch milliseconds in a Long.
            datePickerDialog = new DateWheelDialog(getContext(), currentYear, currentYear + 1, new ValueCallback2() {
                @Override
                public void onValue(Object value) {
                    onDateSelected((Long) value);
                }

                public void onDateSelected(Long millis) {
                    // The chosen millis are stored on the copy as an ISO date string and shown in
                    // the course time row; the original entity gets the date only on submit.
                    editedEntity.setFirstSchoolTime(ThreadLocalDateUtil.formatIsoDate(new Date(millis)));
                    courseTimeItem.setValue(editedEntity.getFirstSchoolTime());

                }

            }, "日期");
            datePickerDialog.show();
        }
    };

    private View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // While the payable row holds the calculating placeholder, a toast is shown instead,
            // and neither listener method runs until onPaymentConfirmed delivers a real sum.
            if (finalPriceItem.getValue().equals(OrderParam.caculationg)) {
                ToastUtil.show("正在计算应收!!");
            } else if (listener != null) {
                // Edits are copied back onto the caller's entity only here, and only when a
                // listener is set. Both buttons share this listener and are told apart by view id.
                originalEntity.syncData(editedEntity);
                if (v.getId() == R.id.submit) {
                    listener.onSubmit(originalEntity);
                } else if (v.getId() == R.id.submit2) {
                    listener.onSecondarySubmit(originalEntity);
                }

            }
        }
    };
    private Drawable priceDrawable;

    public OrderInnerEntity getOriginalEntity() {
        return originalEntity;
    }

    private View.OnClickListener promotionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Created on first use and then reused, so deleteDiscountListener works on the same
            // instance.
            if (promotionDialog == null) {
                promotionDialog = new PromotionDialog(getContext(), presenter);
            }
            String[] promotionIds = null;
            // Unless the product's promotion id equals the allDiscount marker (in which case null
            // is passed), it is split on commas: "3,7" gives ["3","7"] and "5" gives ["5"].
            if (!OrderParam.allDiscount.equals(editedEntity.getProduct().getPromotionId())) {
                promotionIds = editedEntity.getProduct().getPromotionId().contains(",") ? editedEntity.getProduct().getPromotionId().split(",") : new String[]{editedEntity.getProduct().getPromotionId()};
            }
            // The dialog is seeded with the copy's current selection, quantity and total, so it
            // opens showing what is already applied.
            promotionDialog.init(promotionIds, editedEntity.getPromotionIds(), editedEntity.getPromotionNames(),
                    editedEntity.getQuantity(), editedEntity.getTotalPrice());
            promotionDialog.show();
        }
    };
    private View.OnClickListener deleteDiscountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The delete icon sits two levels inside its chip, so its grandparent is the chip view
            // that was added to the flow layout.
            discountFlowLayout.removeView((View) v.getParent().getParent());
            // The tag was set as "id,name" when the chip was made, so index 0 is the promotion id
            // and index 1 is its name.
            String discounInfo = (String) v.getTag();
            String[] discounts = discounInfo.split(",");
            // The id is removed as a whole list element, and its name likewise, so "1" taken from
            // "12,1" leaves "12".
            List<String> promotionIds = new ArrayList<>(Arrays.asList(editedEntity.getPromotionIds().split(",")));
            promotionIds.remove(discounts[0]);
            editedEntity.setPromotionIds(AppUtils.joinWithComma(promotionIds.toArray(new String[0])));
            List<String> names = new ArrayList<>(Arrays.asList(editedEntity.getPromotionNames().split(",")));
            names.remove(discounts[1]);
            String promotionName = AppUtils.joinWithComma(names.toArray(new String[0]));
            editedEntity.setPromotionNames(promotionName);

            // Once no names are left, the plain discount value text is shown again in place of the
            // chips.
            if (promotionName.length() == 0) {
                discountItem.setValueVisibility(View.VISIBLE);
            }
            // Re-seeds the promotion dialog from the shortened lists (creating it if needed), then
            // shows and dismisses it at once. Its selection is then passed to the calculator, and
            // discountChanged keeps the resulting onPaymentUpdated from adding a chip.
            promotionClickListener.onClick(null);
            promotionDialog.dismiss();
            discountChanged = true;
            presenter.onPromotionSelected(promotionDialog.getSelectedIds(), promotionDialog.getSelectedNames());
        }
    };

    private OrderPriceCalculator.PriceListener presenterListener = new OrderPriceCalculator.PriceListener() {
        @Override
        public void onTotalPriceChanged(String realPrice) {
            totalPriceItem.setValue(realPrice);
        }

        @Override
        public void onSumPaymentChanged(String sumPayment) {
        }

        @Override
        public void onRealPriceChanged(String unitPrice) {
            priceItem.setValue(unitPrice);
        }

        @Override
        public void onPaymentConfirmed(String sum, String amount, EntityHolder holder) {
            // The calculating placeholder is drawn grey and a real sum red; submitClickListener
            // compares this row's text with the same placeholder to block submitting.
            if (OrderParam.caculationg.equals(sum)) {
                finalPriceItem.getValueView().setTextColor(contentView.getResources().getColor(R.color.huise_text_color));
            } else {
                finalPriceItem.getValueView().setTextColor(contentView.getResources().getColor(R.color.red_btn_color_normal));
            }
            finalPriceItem.setValue(sum);

        }

        @Override
        public void onPaymentUpdated(String names, String ids) {
            discountItem.setValue(names);
            if (discountChanged) {
                discountChanged = false;
            } else {
                discountItem.setValueVisibility(View.GONE);
                String[] split = names.split(",");
                String[] split1 = ids.split(",");
                View view = LayoutInflater.from(getContext()).inflate(R.layout.order_discount_flow_item, discountFlowLayout, false);
                ((TextView) view.findViewById(R.id.text)).setText(split[split.length - 1]);
                ImageView imageView = (ImageView) view.findViewById(R.id.deleteButton);
                imageView.setOnClickListener(deleteDiscountListener);
                imageView.setTag(split1[split1.length - 1] + "," + split[split.length - 1]);
                discountFlowLayout.addView(view);
            }
        }

    };

    //for dismiss
    public interface DismissInterceptor {
        /**
         * Returning true keeps the dialog open; false lets dismiss go through.
         */
        boolean interceptDismiss();
    }

    private OrderDetailDialog(Context context) {
        super(context, R.style.dialog2);
        // Inflated with no parent and set as content; ButterKnife then fills the public header
        // views, which bindListeners needs for submit and submit2.
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_dialog_layout, null);
        setContentView(contentView);
        ButterKnife.bind(this, contentView);
        bindListeners();
    }

    private void bindListeners() {
        submit.setOnClickListener(submitClickListener);
        submit2.setOnClickListener(submitClickListener);
        // initDiscountItem must run before the selector listener below, since it assigns
        // discountSelector. Each init inflates its own stub, and the shared viewStub field ends up
        // holding the last one.
        initCountItem().initFinalPriceItem().initTotalPriceItem()
                .initPriceDetailItem().initDiscountItem().initCourseTimeItem();
        discountSelector.setOnClickListener(promotionClickListener);
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the content hides the keyboard; returning false leaves the event to
                // other handlers.
                AppUtils.hideKeyboard(countItem.getValueView());
                return false;
            }

        });
    }

    private OrderDetailDialog initCountItem() {
        viewStub = (ViewStub) contentView.findViewById(R.id.vs_count);
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        // inflate replaces the stub in its parent, so each init method can run only once per
        // dialog.
        countItem = new TextMenuItemHolder<TextView>(viewStub.inflate());
        countItem.setTextColor(contentView.getResources().getColor(R.color.black));
        countItem.setHintRes(R.string.input_num);
        countItem.setTextRes(R.string.count);
        countItem.setBorder(8, 2, contentView.getResources().getColor(R.color.com_border));
        ((EditText) countItem.getValueView()).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ((EditText) countItem.getValueView()).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        return this;
    }

    private OrderDetailDialog initTotalPriceItem() {
        viewStub = (ViewStub) contentView.findViewById(R.id.vs_totalprice);
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        totalPriceItem = new TextMenuItemHolder<TextView>(viewStub.inflate());
        totalPriceItem.setTextColor(contentView.getResources().getColor(R.color.black));
        totalPriceItem.setTextRes(R.string.totalPrice);
        totalPriceItem.setValue(OrderParam.zero);
        // This row uses the same layout as the quantity row, whose value view is an input, so
        // focus and clicks are switched off to keep the total read-only; onTotalPriceChanged fills
        // it.
        totalPriceItem.getValueView().setFocusable(false);
        totalPriceItem.getValueView().setFocusableInTouchMode(false);
        totalPriceItem.getValueView().setClickable(false);
        totalPriceItem.getValueView().setLongClickable(false);
        totalPriceItem.setBorder(8, 2, contentView.getResources().getColor(R.color.com_border));
        return this;
    }

    private OrderDetailDialog initFinalPriceItem() {
        viewStub = (ViewStub) contentView.findViewById(R.id.vs_finalprice);
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        finalPriceItem = new TextMenuItemHolder<TextView>(viewStub.inflate());
        finalPriceItem.setTextColor(contentView.getResources().getColor(R.color.black));
        // The payable sum starts red; onPaymentConfirmed turns it grey while the calculating
        // placeholder is shown.
        finalPriceItem.getValueView().setTextColor(contentView.getResources().getColor(R.color.red_btn_color_normal));
        finalPriceItem.setTextRes(R.string.finalPrice);
        finalPriceItem.setValue(OrderParam.zero);
        finalPriceItem.getValueView().setFocusable(false);
        finalPriceItem.getValueView().setFocusableInTouchMode(false);
        finalPriceItem.getValueView().setClickable(false);
        finalPriceItem.getValueView().setLongClickable(false);
        finalPriceItem.setBorder(8, 2, contentView.getResources().getColor(R.color.com_border));
        return this;
    }

    private OrderDetailDialog initDiscountItem() {
        viewStub = (ViewStub) contentView.findViewById(R.id.vs_discount);
        viewStub.setLayoutResource(R.layout.info_item_layout_14);
        View v = viewStub.inflate();
        discountItem = new TextMenuItemHolder<TextView>(v);
        discountItem.setTextColor(contentView.getResources().getColor(R.color.black));
        discountItem.setTextRes(R.string.discount);
        discountItem.setBorder(8, 2, contentView.getResources().getColor(R.color.com_border));
        // The promotion picker trigger and the chip container both come from this row's layout.
        discountSelector = (LinearLayout) v.findViewById(R.id.select_discount);
        discountFlowLayout = (FlowLayout) v.findViewById(R.id.flowLayout);
        return this;
    }

    private OrderDetailDialog initPriceDetailItem() {
        viewStub = (ViewStub) contentView.findViewById(R.id.vs_price);
        viewStub.setLayoutResource(R.layout.info_item_layout_13);
        View v = viewStub.inflate();
        priceItem = new TextMenuItemHolder<TextView>(v);
        priceItem.setTextColor(contentView.getResources().getColor(R.color.black));
        priceItem.setTextRes(R.string.price);
        // Decimal input like the quantity; whether it can be edited at all is decided later by
        // applyPriceEditable in fillPriceInfo.
        priceItem.getValueView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceItem.setHintRes(R.string.input_price);
        priceItem.setBorder(8, 2, contentView.getResources().getColor(R.color.com_border));
        priceText = (TextView) v.findViewById(R.id.price);
        chooseAllIcon = (ImageView) v.findViewById(R.id.tv_choose_all);
        // Row holding the ladder price text; tapping it toggles its height through
        // ladderToggleListener.
        ladderLayout = v.findViewById(R.id.layout_jieti);
        ladderLayout.setOnClickListener(ladderToggleListener);
        return this;
    }

    private OrderDetailDialog initCourseTimeItem() {
        viewStub = (ViewStub) contentView.findViewById(R.id.vs_curse_time);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        View convertView = viewStub.inflate();
        courseTimeItem = new TextMenuItemHolder<TextView>(convertView);
        courseTimeItem.setTextColor(contentView.getResources().getColor(R.color.black));
        // INVISIBLE rather than GONE, so the arrow's space is kept in the row layout.
        convertView.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
        courseTimeItem.setTextRes(R.string.course_start);
        courseTimeItem.setOnClickListener(courseTimeClickListener);
        courseTimeItem.setBorder(8, 2, contentView.getResources().getColor(R.color.com_border));
        return this;
    }

    private void populateViews() {
        // Skipped when the clone failed. bindPresenter runs last, after the rows already hold the
        // copy's values.
        if (editedEntity != null) {
            fillProductInfo();
            fillDiscountInfo();
            fillPriceInfo();
            fillCountInfo();
            bindPresenter();
        }
    }

    private void fillProductInfo() {
        product_extro_info.setText(AppUtils.joinNonEmpty(new String[]{editedEntity.getProduct().getProductVersionName(),
                editedEntity.getProduct().getProductQuarterName(), editedEntity.getProduct().getGradeName()}));
        product_name.setText(editedEntity.getProduct().getName());
        // Only the mini class category shows the teacher line and the course start row, and a set
        // mini class replaces the product name. Empty teacher or start date parts are passed as
        // null to the join.
        boolean isMiniclass = CourseType.miniclass.value.equals(editedEntity.getProduct().getCategory());
        if (isMiniclass) {
            product_extro_teacher.setVisibility(View.VISIBLE);
            courseTimeItem.setVisibility(View.VISIBLE);
            courseTimeItem.setValue(editedEntity.getFirstSchoolTime());
            if (editedEntity.getMiniClass() != null) {
                product_name.setText(editedEntity.getMiniClass().getName());
                product_extro_teacher.setText(AppUtils.joinNonEmpty(new String[]{StringUtil.isEmpty(editedEntity.getMiniClass().getTeacherName()) ? null : "老师: " + editedEntity.getMiniClass().getTeacherName(),
                        StringUtil.isEmpty(editedEntity.getMiniClass().getStartDate()) ? null : "开课: " + editedEntity.getMiniClass().getStartDate()}));
            }
        } else {
            product_extro_teacher.setVisibility(View.GONE);
            courseTimeItem.setVisibility(View.GONE);
        }

    }

    private void fillPriceInfo() {
        priceItem.setValue(editedEntity.getRealPrice());
        totalPriceItem.setValue(editedEntity.getTotalPrice());
        finalPriceItem.setValue(editedEntity.getPayment());
        // 0 hides the ladder row, and any other value shows it with the ladder text. The price is
        // editable only when AllowModifyPrice is exactly 1, so 0 or 2 both lock it.
        if (editedEntity.getProduct().getAllowLadderPrice() == 0) {
            ladderLayout.setVisibility(View.GONE);
        } else {
            ladderLayout.setVisibility(View.VISIBLE);
            priceText.setText(editedEntity.getLadderStr());
        }
        applyPriceEditable(priceItem.getValueView(), editedEntity.getProduct().getAllowModifyPrice() == 1);
    }

    private void fillCountInfo() {
        // The other category locks the quantity field, using the same drawable and flags as a
        // locked price.
        if (CourseType.other.value.equals(editedEntity.getProduct().getCategory())) {
            applyPriceEditable(countItem.getValueView(), false);
        }
        // After the value is set, the cursor is moved to the end of the quantity text.
        countItem.setValue(editedEntity.getQuantity());
        ((EditText) countItem.getValueView()).setSelection(countItem.getValue().length());
    }

    private void fillDiscountInfo() {
        // noDiscount is null: a product with no promotion id at all hides the selector.
        if (editedEntity.getProduct().getPromotionId() == OrderParam.noDiscount) {
            discountSelector.setVisibility(View.GONE);
        } else {
            discountSelector.setVisibility(View.VISIBLE);
        }
        discountItem.setValue(editedEntity.getPromotionNames());
        // Chips are rebuilt only when ids exist. The flow layout is cleared, and the hidden text
        // value view is put back as its first child. Then one chip per id pairs ids[i] with
        // names[i]: ids "3,7" and names "X,Y" give chip X tagged "3,X" and chip Y tagged "7,Y".
        // names needs at least as many parts as ids.
        if (!StringUtil.isEmpty(editedEntity.getPromotionIds())) {
            discountItem.setValueVisibility(View.GONE);
            String[] split = editedEntity.getPromotionNames().split(",");
            String[] split1 = editedEntity.getPromotionIds().split(",");
            discountFlowLayout.removeAllViews();
            discountFlowLayout.addView(discountItem.getValueView());
            for (int i = 0; i < split1.length; i++) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.order_discount_flow_item, discountFlowLayout, false);
                ((TextView) view.findViewById(R.id.text)).setText(split[i]);
                ImageView imageView = (ImageView) view.findViewById(R.id.deleteButton);
                imageView.setOnClickListener(deleteDiscountListener);
                imageView.setTag(split1[i] + "," + split[i]);
                discountFlowLayout.addView(view);
            }

        }
    }

    private void applyPriceEditable(TextView tv, boolean editable) {
        if (!editable) {
            // One drawable is loaded on first lock and shared by every view locked afterwards;
            // setCompoundDrawables draws with the drawable's own bounds, which are set here from
            // its minimum size.
            if (priceDrawable == null) {
                priceDrawable = tv.getContext().getResources().getDrawable(R.drawable.price);
                priceDrawable.setBounds(0, 0, priceDrawable.getMinimumWidth(), priceDrawable.getMinimumHeight());
            }
            tv.setCompoundDrawables(priceDrawable, null, null, null);
            tv.setCompoundDrawablePadding(AppUtils.dpToPx(tv.getContext(), 5));
            tv.setFocusable(false);
            tv.setFocusableInTouchMode(false);
            tv.setClickable(false);
        } else {
            // Unlocking removes the drawable and restores focus and clicks; the 5 dp padding from
            // an earlier lock stays as set.
            tv.setCompoundDrawables(null, null, null, null);
            tv.setFocusable(true);
            tv.setFocusableInTouchMode(true);
            tv.setClickable(true);
        }
    }


    private void bindPresenter() {
        // The calculator gets both inputs and the copy; the holder returns the editedEntity field
        // at the time of each call.
        presenter.setQuantityEdit((EditText) countItem.getValueView());
        presenter.setRealPriceEdit((EditText) priceItem.getValueView());
        presenter.setCurrentEntity(editedEntity);
        presenter.setEntityHolder(new EntityHolder<OrderInnerEntity>() {
            @Override
            public OrderInnerEntity getEntity() {
                return editedEntity;
            }
        });
    }

    public void setDismissInterceptor(DismissInterceptor dismissInterceptor) {
        this.dismissInterceptor = dismissInterceptor;
    }

    @Override
    public void onDetachedFromWindow() {
        // The calculator is released when the window goes away, before the base class handles the
        // detach.
        presenter.release();
        super.onDetachedFromWindow();
    }

    @Override
    public void dismiss() {
        // With an interceptor set, the dialog closes only when interceptDismiss returns false;
        // without one, every call closes it.
        if (dismissInterceptor != null) {
            if (!dismissInterceptor.interceptDismiss()) {
                super.dismiss();
            }
            return;
        }
        super.dismiss();
    }

    /**
     * onSubmit is called for the submit button and onSecondarySubmit for submit2, each with the
     * original entity after syncData.
     */
    public interface OrderActionListener {
        void onSubmit(OrderInnerEntity orderEntity);

        void onSecondarySubmit(OrderInnerEntity orderEntity);

    }

}
