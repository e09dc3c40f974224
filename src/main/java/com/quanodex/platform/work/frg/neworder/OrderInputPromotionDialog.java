/*
 * Shows a dialog in which the user types a single value for a discount entity, then hands the text
 * back through PromotionInputListener. The constructor stores the entity and listener and then
 * builds the views; the title, hint and input limits depend on the entity's promotion type.
 * Confirm rejects empty text with a toast. Otherwise it closes the dialog and passes the raw
 * string and the same entity to the listener. For the DISCOUNT type a text watcher trims the input
 * as it is typed, and show() raises the soft keyboard shortly after the dialog appears.
 */
package com.quanodex.platform.work.frg.neworder;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.util.StringUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DiscountEntity;
import com.quanodex.platform.work.entity.OrderPromotionType;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.quanodex.platform.work.widget.BaseDialog2;

public class OrderInputPromotionDialog extends BaseDialog2 {

    /**
     * Both assignments must come before setupViews, which reads discount's promotion type, so a
     * null discountEntity fails there with a NullPointerException. amountWatcher is already set
     * because field initializers run before the constructor body.
     */
    public OrderInputPromotionDialog(Context context,DiscountEntity discountEntity,PromotionInputListener listener) {
        super(context, R.style.dialog2);
        this.discount = discountEntity;
        this.listener = listener;
        setupViews();
    }
    DiscountEntity discount;
    private PromotionInputListener listener;

    public static interface PromotionInputListener{
        public void onConfirm(String result,DiscountEntity discountEntity);
    }

    private void setupViews(){
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.order_input_promotion_dialog, null);
        setContentView(contentView);
        // Fills the @Bind fields from the inflated layout; the listener and text setup below needs
        // them non-null.
        ButterKnife.bind(this,contentView);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnComfirme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtil.isEmpty(edittext.getText().toString())){
                    ToastUtil.show("请输入有效数字!");
                }else {
                    // The listener is called after the dismiss, with the text read at that moment;
                    // a null listener only closes the dialog.
                    if (isShowing()){
                        dismiss();
                    }
                    if(listener != null){
                        listener.onConfirm(edittext.getText().toString(),discount);
                    }
                }
            }
        });
        edittext.setInputType(InputType.TYPE_CLASS_NUMBER| InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // A type matching none of the three branches keeps the layout's own title and hint, with
        // no length limit or watcher.
        if (OrderPromotionType.DISCOUNT.value.equals(discount.getPromotionType())){
            title.setText("减免折扣(%):");
            edittext.setHint("请输入0~99");
            edittext.addTextChangedListener(amountWatcher);
            // Five characters at most, so a value such as 99.99 fits.
            edittext.setFilters(new InputFilter[]{new  InputFilter.LengthFilter(5)});
        }else if (OrderPromotionType.GIFT_COURSES.value.equals(discount.getPromotionType())){
            title.setText("赠送课时(个):");
            edittext.setHint("请输入赠送课时");
        }else if (OrderPromotionType.REDUCTION.value.equals(discount.getPromotionType())){
            title.setText("减免金额(元):");
            edittext.setHint("请输入减免金额");
        }
    }

    @Bind(R.id.cancelBtn)
    TextView cancelBtn;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.edittext)
    EditText edittext;
    @Bind(R.id.btn_comfirme)
    TextView btnComfirme;

    /**
     * Without a decimal point, input longer than two characters loses its last character (123
     * becomes 12). With a point, more than two digits after it loses the last one (in 12.345 the
     * point's index 2 is below 6 − 3, so it becomes 12.34). A lone "." becomes "0.", and the
     * cursor then moves to the end.
     */
    private TextWatcher amountWatcher = new SimpleTextWatcher(){
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s.toString().indexOf(".")<0){
                if(s.length()>2) {
                    s.delete(s.length() - 1, s.length());
                    edittext.setText(s.toString());
                }
            }else if(s.toString().indexOf(".")<s.toString().length()-3){
                s.delete(s.length() - 1, s.length());
                edittext.setText(s.toString());
            }else if(s.toString().equals(".")){
                s.replace(0, 1, "0.");
                edittext.setText(s.toString());
            }
            edittext.setSelection(s.length());
        }
    };

    @Override
    public void show(){
        super.show();
        // The keyboard request is posted 100 ms after the dialog is shown, not made in the same
        // call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AppUtils.showKeyboard(edittext);
            }
        },100);
    }
}
