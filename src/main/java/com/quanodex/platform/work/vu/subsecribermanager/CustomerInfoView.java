/*
 * Builds a customer detail form inside a loading-stub screen and fills it from a CustomerEntity.
 * Once the loading view is ready, each row is created by swapping a ViewStub for a labeled row
 * layout and wrapping it in a TextMenuItemHolder kept in a public field; bindCustomer then copies
 * entity values into those rows. Choice-style rows (type, intention, student sex, customer sex)
 * forward clicks to a CustomerInfoListener. The title bar carries a save button that callers wire
 * through setSaveBtnClick and a back button wired through the TitleBarCallback from
 * getBackListener. The row fields are null until the content is inflated, so binding and listener
 * setup must come after that.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.RoleChecker;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.mvp.multiFragment.FragmentStackManager;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.TextMenuItemHolder;

public class CustomerInfoView extends LoadingStubView{
    /**
     * One holder per form row; each is assigned by its matching init method during initViews and
     * is null before then, so bindCustomer and setListener depend on the content having been
     * inflated first.
     */
    public TextMenuItemHolder<TextView> nameView,
            mobileView,
            typeView,
            statusView,
            sourceView, scaleView, studentNameView, studentSexView, studentSchoolView, remarkView, customerSexView, customerAgeView;

    /**
     * Scratch reference reused by every init method for the stub it is currently inflating;
     * afterwards it holds the last one handled, the customer age stub.
     */
    private ViewStub stubView;
    /**
     * Last entity passed to bindCustomer, kept as given.
     */
    private CustomerEntity customer;
    /**
     * Read by the row click handlers at click time, so a later setListener call redirects clicks
     * that are already wired.
     */
    private CustomerInfoListener listener;

    /**
     * Callbacks for the rows that open a choice rather than take typed text; each method is
     * invoked with no arguments when its row is clicked.
     */
    public interface CustomerInfoListener{
        public void onTypeClick();

        public void onStudentSexClick();

        public void onScaleClick();
        
        public void onCustomerSexClick();
    }
    /**
     * Inflates the form layout into the loading stub and then builds the rows, since every row
     * stub lives inside that layout and cannot be found before it is inflated.
     */
    @Override
    protected void onLoadingViewReady(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_subsecriberinfo_new2);
        viewStub.inflate();
        initViews();
    }

    private void initViews() {
        // Each init method returns this, so the twelve row setups chain in one expression.
        initNameView().initMobileView().initTypeView()
                .initSourceView().initScaleView()
                .initStuNameView().initStuSexView()
                .initStuSchoolView().initRemarkView()
                .initStatusView().initCusSexView()
                .initCusAgeView();

        // A touch anywhere on the form container hides the soft keyboard; the context is cast to
        // FragmentActivity, so this view must be hosted in one.
        rootView.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                AppUtils.hideKeyboard(rootView.getContext().getApplicationContext(), (FragmentActivity) rootView.getContext());
                // Returning false leaves the event unconsumed, so the touched child still receives
                // it and scrolling or focusing keeps working.
                return false;
            }
        });
    }

    /**
     * The status row is display-only: it gets no hint, and its value view cannot take focus, so
     * the keyboard never opens for it.
     */
    private CustomerInfoView initStatusView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_statusName);
        stubView.setLayoutResource(R.layout.info_item_layout_9);
        statusView = new TextMenuItemHolder<>(stubView.inflate());
        statusView.setTextRes(R.string.statusName);
        statusView.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        statusView.getValueView().setFocusable(false);
        statusView.getValueView().setFocusableInTouchMode(false);
        studentNameView.getValueView().setClickable(false);
        return this;
    }


    /**
     * Copies each entity field into its row; sex codes are mapped to labels, and the deal status
     * name passes through nullToEmpty before display.
     */
    public void bindCustomer(final CustomerEntity customer){
        this.customer = customer;

        // Any NullPointerException raised here is swallowed, so rows after the failing step keep
        // their earlier values; a null customer fails at the first step and changes nothing.
        try {
            nameView.setValue(customer.getName());
            mobileView.setValue(customer.getContact());
            statusView.setValue(StringUtil.nullToEmpty(customer.getDealStatusName()));
            typeView.setValue(customer.getCusTypeName());
            sourceView.setValue(customer.getIntroducer());
            // Codes map "1" to 男 and "0" to 女; any other value, including null, shows as empty.
            // For example, a sex of "0" fails the first test, matches the second and displays 女.
            // The next line applies the same mapping to the customer's own sex.
            studentSexView.setValue("1".equals(customer.getPointialStudentSex()) ? "男":"0".equals(customer.getPointialStudentSex()) ? "女":"");
            customerSexView.setValue("1".equals(customer.getSex()) ? "男":"0".equals(customer.getSex()) ? "女":"");
            customerAgeView.setValue(customer.getAge());
            remarkView.setValue(customer.getRemark());
            scaleView.setValue(customer.getIntentionOfTheCustomerName());
            studentNameView.setValue(customer.getPointialStudentName());
            studentSchoolView.setValue(customer.getPointialStudentSchoolName());
        } catch ( NullPointerException e ) {

        }
    }


    /**
     * Every row initializer follows the same steps: look up its stub by id, assign a row layout,
     * inflate it into a new holder, then set the label, hint and border; rows differ in layout,
     * border arguments and input restrictions.
     */
    private CustomerInfoView initNameView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_name);
        stubView.setLayoutResource(R.layout.info_item_layout_9);
        nameView = new TextMenuItemHolder<>(stubView.inflate());
        nameView.setTextRes(R.string.customername);
        nameView.setHintRes(R.string.input_cus_name);
        nameView.setBorder(12,2,rootView.getResources().getColor(R.color.com_border));
        nameView.setBorderBottomPadding(20);
        return this;
    }

    private CustomerInfoView initMobileView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_mobile);
        stubView.setLayoutResource(R.layout.info_item_layout_9);
        mobileView = new TextMenuItemHolder<>(stubView.inflate());
        mobileView.setTextRes(R.string.customermobile);
        mobileView.setHintRes(R.string.input_cus_mobile);
        mobileView.setBorder(8,2,rootView.getResources().getColor(R.color.com_border));
        // Number-only input brings up the numeric keyboard for the contact field.
        mobileView.getValueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileView.setBorderBottomPadding(20);
        return this;
    }

    /**
     * 客户类型
     */
    private CustomerInfoView initTypeView(){
        // This layout is shared with the intention and both sex rows, each of which reports clicks
        // to the listener, and with the school row.
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_type);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        typeView = new TextMenuItemHolder<>(stubView.inflate());
        typeView.setTextRes(R.string.resoureType);
        typeView.setHintRes(R.string.input_resoureType);
        typeView.setBorder(8,2,rootView.getResources().getColor(R.color.com_border));
        typeView.setBorderBottomPadding(20);
        return this;
    }

    private CustomerInfoView initSourceView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_from);
        stubView.setLayoutResource(R.layout.info_item_layout_9);
        sourceView = new TextMenuItemHolder<>(stubView.inflate());
        sourceView.setTextRes(R.string.marketSource);
        sourceView.setHintRes(R.string.input_marketSource);
        sourceView.setBorder(8,2,rootView.getResources().getColor(R.color.com_border));
        sourceView.setBorderBottomPadding(20);
        return this;
    }

    private CustomerInfoView initScaleView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_intention);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        scaleView = new TextMenuItemHolder<>(stubView.inflate());
        scaleView.setTextRes(R.string.customerScale);
        scaleView.setHintRes(R.string.input_customerScale);
        scaleView.setBorder(12,2,rootView.getResources().getColor(R.color.com_border));
        scaleView.setBorderBottomPadding(20);
        return this;
    }

    private CustomerInfoView initStuNameView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_stuName);
        stubView.setLayoutResource(R.layout.info_item_layout_9);
        studentNameView = new TextMenuItemHolder<>(stubView.inflate());
        studentNameView.setTextRes(R.string.studentName);
        studentNameView.setHintRes(R.string.input_stu_name);
        studentNameView.setBorder(12,2,rootView.getResources().getColor(R.color.com_border));
        studentNameView.setBorderBottomPadding(20);
        return this;
    }

    private CustomerInfoView initStuSexView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_stuSex);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        studentSexView = new TextMenuItemHolder<>(stubView.inflate());
        studentSexView.setTextRes(R.string.studentSex);
        studentSexView.setHintRes(R.string.input_stu_sex);
        studentSexView.setBorder(8,2,rootView.getResources().getColor(R.color.com_border));
        studentSexView.setBorderBottomPadding(20);
        return this;
    }

    private CustomerInfoView initCusAgeView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_cusAge);
        stubView.setLayoutResource(R.layout.info_item_layout_9);
        customerAgeView = new TextMenuItemHolder<>(stubView.inflate());
        customerAgeView.setHintRes(R.string.input_cus_age);
        customerAgeView.setTextRes(R.string.cus_age);
        customerAgeView.setBorder(8,2,rootView.getResources().getColor(R.color.com_border));
        customerAgeView.setBorderBottomPadding(20);
        // Number-only input so the age field opens the numeric keyboard.
        customerAgeView.getValueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        return this;
    }

    private CustomerInfoView initCusSexView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_cusSex);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        customerSexView = new TextMenuItemHolder<>(stubView.inflate());
        customerSexView.setHintRes(R.string.input_cus_sex);
        customerSexView.setTextRes(R.string.cus_sex);
        customerSexView.setBorder(8,2,rootView.getResources().getColor(R.color.com_border));
        customerSexView.setBorderBottomPadding(20);
        return this;
    }

    private CustomerInfoView initStuSchoolView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_stuSchool);
        stubView.setLayoutResource(R.layout.info_item_layout_2_1);
        studentSchoolView = new TextMenuItemHolder<>(stubView.inflate());
        studentSchoolView.setTextRes(R.string.studentSchool);
        studentSchoolView.setHintRes(R.string.input_stu_school);
        studentSchoolView.setBorder(8,2,rootView.getResources().getColor(R.color.com_border));
        // The school row is still built and bound, but GONE keeps it out of the layout entirely,
        // taking no space.
        studentSchoolView.setVisibility(View.GONE);
        return this;
    }

    private CustomerInfoView initRemarkView(){
        stubView = (ViewStub) rootView.findViewById(R.id.subsecriberinfo_remark);
        stubView.setLayoutResource(R.layout.info_item_layout_11_3);
        remarkView = new TextMenuItemHolder<>(stubView.inflate());
        remarkView.setHintRes(R.string.input_remark);
        remarkView.setTextRes(R.string.remak);
        remarkView.setBorder(8,2,rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Stores the listener and attaches click handlers to the four choice rows; it must be called
     * after the content is inflated, because those row fields are null before initViews.
     */
    public void setListener(CustomerInfoListener listener){
        if (listener== null){
            // Validate.isTrue with false always throws IllegalArgumentException, so a null
            // listener aborts here before anything is stored or wired.
            org.apache.commons.lang3.Validate.isTrue(false,"ISubSecriberInfoViewListener is null","");
        }
        this.listener = listener;

        typeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerInfoView.this.listener.onTypeClick();
            }
        });
        scaleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerInfoView.this.listener.onScaleClick();
            }
        });
        studentSexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerInfoView.this.listener.onStudentSexClick();
            }
        });
        customerSexView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomerInfoView.this.listener.onCustomerSexClick();
            }
        });
    }

    /**
     * Inflates the title bar with a fixed title and a save button, then adjusts the buttons for
     * orientation and permission.
     */
    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        stub.inflate();
        ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText("客户详情");
        ((TextView) rootView.findViewById(R.id.ctb_btn_func)).setText("保存");
        // In landscape the back button loses its drawable and shows the cancel text instead.
        if(FragmentStackManager.getInstance().isLandscape((FragmentActivity) rootView.getContext())){
            TextView view = (TextView) rootView.findViewById(R.id.ctb_btn_back);
            view.setCompoundDrawables(null, null, null, null);
            view.setText(R.string.app_cancel);
        }
        // Without customer edit authority the save button is removed with GONE, so a listener set
        // through setSaveBtnClick has no visible target.
        if(!RoleChecker.getInstance().hasCusEditInfoAuth()) rootView.findViewById(R.id.ctb_btn_func).setVisibility(View.GONE);
    }

    /**
     * Looks the save button up by id on each call, so it works only after inflateTitleBar has run;
     * a new listener replaces the previous one.
     */
    public void setSaveBtnClick(View.OnClickListener listener)
    {
        ((TextView) rootView.findViewById(R.id.ctb_btn_func)).setOnClickListener(listener);
    }

    /**
     * Handed to the host through getBackListener so it can attach back-button behavior without
     * reaching into this view's layout; the lookup happens at call time, so the title bar must
     * already be inflated.
     */
    private TitleBarCallback backListener = new TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }
    };

    public TitleBarCallback getBackListener() {
        return backListener;
    }
}
