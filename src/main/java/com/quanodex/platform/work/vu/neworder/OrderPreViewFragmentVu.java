/*
 * Builds the new-order preview screen: a title bar, a list of chosen orders with a customer header
 * on top, a price and a submit control. Once the loading stub is ready it inflates the layout,
 * binds the views and builds the header. The name, mobile and grade rows are created at once,
 * while the school, class, contract type, remark and customer name rows are inflated only on the
 * first tap of the expandable section. bindCustomer stores the customer and fills the rows that
 * exist; the lazy rows are filled when they are created. Taps on the selectable rows go to a
 * HeaderClickListener set by the caller.
 */
package com.quanodex.platform.work.vu.neworder;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.OrderPreViewAdapter;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.widget.TextMenuItemHolder;

import java.util.ArrayList;
import java.util.Collection;

public class OrderPreViewFragmentVu extends LoadingStubView {

    @Bind(R.id.listview)
    public ListView listView;

    @Bind(R.id.addBtn)
    public TextView addBtn;

    @Bind(R.id.price)
    public TextView price;

    @Bind(R.id.submit)
    public TextView submit;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;

    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;

    public OrderPreViewAdapter adapter;

    /**
     * Shared with the adapter created in initHeader and refilled in place by setOrders, never
     * swapped for a new list.
     */
    private ArrayList<OrderInnerEntity> orders = new ArrayList<>();

    /**
     * Scratch field reused by every init method for the stub it is inflating; it holds only the
     * last one.
     */
    private ViewStub stub;
    /**
     * Each row holder stays null until its init method runs: the first three after initHeader, the
     * other five after the header section is first expanded.
     */
    public TextMenuItemHolder<TextView> gradeItem;
    public TextMenuItemHolder<TextView> nameItem;
    public TextMenuItemHolder<TextView> mobileItem;
    public TextMenuItemHolder<TextView> customerNameItem;
    public TextMenuItemHolder<TextView> schoolItem;
    public TextMenuItemHolder<TextView> classItem;
    public TextMenuItemHolder<TextView> contractTypeItem;
    public TextMenuItemHolder<TextView> remarkItem;

    private LinearLayout container;
    private LinearLayout expandContainer;

    private ImageView arrow;

    private View header;

    /**
     * Optional; each row click checks it for null, so taps before setHeaderClickListener are
     * ignored.
     */
    private HeaderClickListener headerClickListener;

    private View.OnClickListener toggleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // schoolItem doubles as the flag for all five lazy rows because they are created
            // together, so this block runs on the first tap only. It then fills the rows from any
            // customer already bound and wires their clicks.
            if(schoolItem == null) {
                initSchoolItem()
                        .initClassItem()
                        .initContractTypeItem()
                        .initRemarkItem()
                        .initCustomerNameItem();
                bindCustomerFields();
                bindHeaderClicks();
            }
            // The arrow turns to 90 degrees when the section opens and back to 0 when it closes,
            // animating from its current angle.
            if (expandContainer.getVisibility() == View.VISIBLE) {
                arrow.animate().rotation(0).start();
                expandContainer.setVisibility(View.GONE);
            } else {
                arrow.animate().rotation(90).start();
                expandContainer.setVisibility(View.VISIBLE);
            }
        }
    };

    private CustomerEntity customer;

    /**
     * Called only after the lazy rows exist; the grade row is wired separately in initHeader, and
     * customerNameItem and remarkItem get no click handler.
     */
    private void bindHeaderClicks() {
        schoolItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onSchoolClick();
                }
            }
        });

        classItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onClassClick();
                }
            }
        });

        contractTypeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onContractTypeClick();
                }
            }
        });
    }

    /**
     * Requires the views to be bound, since it uses the title bar buttons directly.
     */
    public void setButtonListeners(View.OnClickListener backBtnClickListener,
                                              View.OnClickListener funcBtnClickListener) {
        ctb_btn_back.setOnClickListener(backBtnClickListener);
        ctb_btn_func.setOnClickListener(funcBtnClickListener);
    }

    /**
     * Copies the given orders into the shared list so the adapter sees them; a null collection
     * would throw after the old orders were cleared.
     */
    public void setOrders(Collection<OrderInnerEntity> orders) {
        this.orders.clear();
        this.orders.addAll(orders);
        adapter.notifyDataSetChanged();
    }

    public void setHeaderClickListener(HeaderClickListener headerClickListener) {
        this.headerClickListener = headerClickListener;
    }


    @Override
    protected void onLoadingViewReady(ViewStub loadingViewStub) {
        loadingViewStub.setLayoutResource(R.layout.fragment_order_preview_layout);
        loadingViewStub.inflate();
        // Binding follows inflate because the views exist only after it, and initHeader needs
        // them.
        ButterKnife.bind(this, rootView);

        initHeader();
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        viewStub.inflate();
    }

    private void initHeader() {
        ctb_btn_back.setText(R.string.app_cancel);
        ctb_title_label.setText(R.string.newOrder);
        ctb_btn_func.setText(R.string.save);

        // Inflated with listView as parent for layout parameters but not attached, since
        // addHeaderView attaches it.
        header = LayoutInflater.from(rootView.getContext())
                .inflate(R.layout.fragment_order_preview_header, listView, false);

        // The header is added before setAdapter, which older Android versions require for header
        // views to show.
        listView.addHeaderView(header);

        adapter = new OrderPreViewAdapter(orders);
        listView.setAdapter(adapter);

        // Each init returns this so the calls chain; they must run after header exists because
        // each looks up its stub inside it.
        initNameItem()
        .initMobileItem()
        .initGradeItem();

        container = (LinearLayout) header.findViewById(R.id.container);
        container.setOnClickListener(toggleClickListener);
        arrow = (ImageView) container.findViewById(R.id.arrow);
        // expandContainer starts with whatever visibility the layout gives it; the toggle reads
        // that state to decide whether to open or close.
        expandContainer = (LinearLayout) header.findViewById(R.id.xuantian_container);

        gradeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (headerClickListener != null) {
                    headerClickListener.onGradeClick();
                }
            }
        });
    }

    /**
     * A null customer is ignored and the previous one kept. The three rows that always exist are
     * filled now. The lazy rows are filled now only if already created, otherwise from the stored
     * customer on the first expand.
     */
    public void bindCustomer(CustomerEntity customer) {
        if(customer != null) {
            this.customer = customer;

            nameItem.setValue(customer.getPointialStudentName());
            mobileItem.setValue(customer.getContact());
            gradeItem.setValue(customer.getPointialStudentGradeDictName());

            if(schoolItem != null) {
                bindCustomerFields();
            }
        }
    }

    /**
     * Needs all five lazy rows to exist, which both callers ensure by checking schoolItem or by
     * creating the rows first.
     */
    private void bindCustomerFields() {
        if(customer != null) {
            customerNameItem.setValue(customer.getName());
            schoolItem.setValue(customer.getPointialStudentSchoolName());
            classItem.setValue(customer.getPointialStudentClassDictName());
            contractTypeItem.setValue(customer.getContractTypeName());
            remarkItem.setValue(customer.getRemark());
        }
    }
    /**
     * 学生姓名
     */
    private OrderPreViewFragmentVu initNameItem() {
        // Finds the placeholder by id in the header, sets its layout, inflates it and styles the
        // resulting row; every init method repeats these steps with a different stub, layout,
        // color and strings.
        stub = (ViewStub) header
                .findViewById(R.id.subsecriberinfo_name);
        stub.setLayoutResource(R.layout.info_item_layout_9);
        nameItem = new TextMenuItemHolder<>(stub.inflate());
        nameItem.setTextColor(rootView.getResources().getColor(R.color.black));
        nameItem
                .setHintRes(R.string.input_stu_name);
        nameItem
                .setTextRes(R.string.studentName);
        nameItem.setBorder(8, 2, rootView.getResources().getColor(
                R.color.com_border));
        return this;
    }

    /**
     * 手机号码
     */
    private OrderPreViewFragmentVu initMobileItem() {
        stub = (ViewStub) header
                .findViewById(R.id.subsecriberinfo_mobile);
        stub.setLayoutResource(R.layout.info_item_layout_9);
        mobileItem = new TextMenuItemHolder<>(stub.inflate());
        mobileItem.setTextColor(rootView.getResources().getColor(R.color.black));
        mobileItem
                .setHintRes(R.string.input_cus_mobile);
        mobileItem
                .setTextRes(R.string.mobileNum);
        // Restricts the value field to numeric input for the phone number.
        mobileItem.getValueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileItem.setBorder(8, 2, rootView.getResources().getColor(
                R.color.com_border));
        return this;
    }

    /**
     * 年级
     */
    private OrderPreViewFragmentVu initGradeItem() {
        stub = (ViewStub) header
                .findViewById(R.id.subsecriberinfo_statusName);
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        gradeItem = new TextMenuItemHolder<>(stub.inflate());
        gradeItem.setTextColor(rootView.getResources().getColor(R.color.black));
        gradeItem
                .setHintRes(R.string.input_stu_grade);
        gradeItem
                .setTextRes(R.string.grade);
        gradeItem.setBorder(8, 2, rootView.getResources().getColor(
                R.color.com_border));
        return this;
    }

    /**
     * 客户名称
     */
    private OrderPreViewFragmentVu initCustomerNameItem() {
        stub = (ViewStub) header
                .findViewById(R.id.subsecriberinfo_stuName);
        stub.setLayoutResource(R.layout.info_item_layout_9);
        customerNameItem = new TextMenuItemHolder<>(stub.inflate());
        // The lazily created rows use the huise_8a8a8a color resource instead of the black used by
        // the three rows shown from the start.
        customerNameItem.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        customerNameItem
                .setHintRes(R.string.input_cus_name);
        customerNameItem
                .setTextRes(R.string.customername);
        customerNameItem.setBorder(8, 2, rootView.getResources().getColor(
                R.color.com_border));
        return this;
    }

    /**
     * 学校
     */
    private OrderPreViewFragmentVu initSchoolItem() {
        stub = (ViewStub) header
                .findViewById(R.id.subsecriberinfo_stuSchool);
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        schoolItem = new TextMenuItemHolder<>(stub.inflate());
        schoolItem.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        schoolItem
                .setHintRes(R.string.input_stu_school);
        schoolItem
                .setTextRes(R.string.studentSchool);
        schoolItem.setBorder(8, 2, rootView.getResources().getColor(
                R.color.com_border));
        return this;
    }

    /**
     * 班级
     */
    private OrderPreViewFragmentVu initClassItem() {
        stub = (ViewStub) header
                .findViewById(R.id.subsecriberinfo_type);
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        classItem = new TextMenuItemHolder<>(stub.inflate());
        classItem.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        classItem
                .setHintRes(R.string.input_stu_class);
        classItem
                .setTextRes(R.string.studentClass);
        classItem.setBorder(8, 2, rootView.getResources().getColor(
                R.color.com_border));
        return this;
    }

    /**
     * 合同类型
     */
    private OrderPreViewFragmentVu initContractTypeItem() {
        stub = (ViewStub) header
                .findViewById(R.id.subsecriberinfo_intention);
        stub.setLayoutResource(R.layout.info_item_layout_2_1);
        contractTypeItem = new TextMenuItemHolder<>(stub.inflate());
        contractTypeItem.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        contractTypeItem
                .setHintRes(R.string.input_contract_type);
        contractTypeItem
                .setTextRes(R.string.contract_type);
        contractTypeItem.setBorder(8, 2, rootView.getResources().getColor(
                R.color.com_border));
        return this;
    }

    /**
     * 备注
     */
    private OrderPreViewFragmentVu initRemarkItem() {
        stub = (ViewStub) header
                .findViewById(R.id.subsecriberinfo_remark);
        // The remark row uses its own layout, unlike the 2_1 and 9 layouts of the other rows.
        stub.setLayoutResource(R.layout.info_item_layout_11_3);
        remarkItem = new TextMenuItemHolder<>(stub.inflate());
        remarkItem.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        remarkItem
                .setHintRes(R.string.input_remark);
        remarkItem
                .setTextRes(R.string.remak);
        remarkItem.setBorder(8, 2, rootView.getResources().getColor(
                R.color.com_border));
        return this;
    }

    /**
     * Callbacks for the selectable header rows. onGradeClick can fire as soon as the header
     * exists, while the other three fire only after the section has been expanded once.
     */
    public interface HeaderClickListener {
        void onSchoolClick();
        void onGradeClick();
        void onClassClick();
        void onContractTypeClick();
    }
}
