/*
 * Builds a contract detail screen from a content layout holding ViewStubs, turning each stub into
 * a labelled value row and then filling the rows from one ContractListItemEntity. inflateContent
 * inflates the layout, binds the title-bar fields and runs initViews. initViews sets the title and
 * chains fourteen setup methods. Each setup method finds one stub in rootView, inflates a row
 * layout into it, wraps the result in a ValueMenuItemHolder and stores that holder in its own
 * field. bindEntity then passes entity getters to those holders, so it works only after
 * inflateContent has run.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.widget.ValueMenuItemHolder;

public class ContractDetailReadFragmentVu extends BaseVu {
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    /**
     * There is one holder per row. Each stays null until its setup method runs, and bindEntity
     * dereferences all fourteen.
     */
    private ValueMenuItemHolder<TextView> contractNumItem, studentNameItem, studentGradeItem,
            oneOnOneChargeItem, miniClassChargeItem, otherChargeItem, contractTotalPriceItem,
            totalDiscountItem, alreadyPaidItem, pendingPaidItem, signPersonItem, remarkItem,
            makeInvoiceItem, makeInvoiceRemarkItem;

    /**
     * Every setup method reassigns this scratch reference, and no other code reads it. After
     * initViews it points at the last stub handled, the invoice remark one.
     */
    private ViewStub infoStub;

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.fragment_contract_detail_read);
        stub.inflate();
        // bind reads views from rootView, so it has to come after the inflate call. initViews then
        // relies on ctb_title_label already being assigned.
        ButterKnife.bind(this, rootView);
        initViews();
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_l_tv);
        stub.inflate();
    }

    private void initViews() {
        ctb_title_label.setText(R.string.contract_detail);
        // The chain works because every setup method returns this. The order here is only the
        // order of inflation. Each method targets its own stub id, and a ViewStub is replaced at
        // its own place, so row positions come from fragment_contract_detail_read rather than from
        // this order.
        setupContractNum().setupStudentName().setupStudentGrade().setupOneOnOneCharge()
                .setupMiniClassCharge().setupOtherCharge().setupTotalPrice()
                .setupTotalDiscount().setupAlreadyPaid().setupPendingPaid().setupSignPerson()
                .setupRemark().setupMakeInvoice().setupMakeInvoiceRemark();
    }

    /**
     * Each getter feeds the holder of matching meaning. item must be non-null, and this must run
     * after inflateContent, or the holders are still null. A second call passes the new entity's
     * values to the same holders.
     */
    public void bindEntity(ContractListItemEntity item) {
        contractNumItem.setValue(item.getContractId());
        studentNameItem.setValue(item.getStuName());
        studentGradeItem.setValue(item.getStuGrade());

        oneOnOneChargeItem.setValue(item.getOneOnOneTotalAmount());
        miniClassChargeItem.setValue(item.getMiniClassTotalAmount());
        otherChargeItem.setValue(item.getOtherTotalAmount());

        contractTotalPriceItem.setValue(item.getTotalAmount());
        totalDiscountItem.setValue(item.getPromotionAmount());
        alreadyPaidItem.setValue(item.getPaidAmount());
        pendingPaidItem.setValue(item.getPendingAmount());
        signPersonItem.setValue(item.getSignByWho());
        remarkItem.setValue(item.getRemark());
        makeInvoiceItem.setValue(item.getContractInvoiceName());
        makeInvoiceRemarkItem.setValue(item.getInvoiceRemark());
    }

    /**
     * All setup methods follow the same steps: find the stub by id, set its layout, inflate it,
     * and wrap the inflated row in a new holder. Then they set the label string, give the label
     * the black_3333333 colour and the value view black, add a com_border border, and return this
     * for chaining.
     */
    public ContractDetailReadFragmentVu setupContractNum() {
        // This works only once per content inflation. ViewStub.inflate removes the stub from
        // rootView, so a second call gets null here and fails with a NullPointerException on the
        // next line.
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_skrq);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // inflate() returns the row view that took the stub's place in the layout. That view, not
        // the stub, is what the holder wraps.
        contractNumItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        contractNumItem.setTextRes(R.string.contract_num);
        // The colour is resolved through getHost().getContext(), so getHost() must be non-null
        // when initViews runs.
        contractNumItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        contractNumItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        contractNumItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupStudentName() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_sksj);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        studentNameItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        studentNameItem.setTextRes(R.string.studentName);
        studentNameItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        studentNameItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        studentNameItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupStudentGrade() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_xs);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        studentGradeItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        studentGradeItem.setTextRes(R.string.studentGrade);
        studentGradeItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        studentGradeItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        studentGradeItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupOneOnOneCharge() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_ls);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        oneOnOneChargeItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        oneOnOneChargeItem.setTextRes(R.string.one2one_charge);
        oneOnOneChargeItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        oneOnOneChargeItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        oneOnOneChargeItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupMiniClassCharge() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_xg);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        miniClassChargeItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        miniClassChargeItem.setTextRes(R.string.miniclass_charge);
        miniClassChargeItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        miniClassChargeItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        miniClassChargeItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupOtherCharge() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_js);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        otherChargeItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        otherChargeItem.setTextRes(R.string.other_charge);
        otherChargeItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        otherChargeItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        otherChargeItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupTotalPrice() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_kczt);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        contractTotalPriceItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        contractTotalPriceItem.setTextRes(R.string.contract_total_price);
        contractTotalPriceItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        contractTotalPriceItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        contractTotalPriceItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupTotalDiscount() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_jhks);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        totalDiscountItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        totalDiscountItem.setTextRes(R.string.contract_total_discount);
        totalDiscountItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        totalDiscountItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        totalDiscountItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupAlreadyPaid() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_sjks);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        alreadyPaidItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        alreadyPaidItem.setTextRes(R.string.already_paid);
        alreadyPaidItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        alreadyPaidItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        alreadyPaidItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupPendingPaid() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_sdxs);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        pendingPaidItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        pendingPaidItem.setTextRes(R.string.pendding_paid);
        pendingPaidItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        pendingPaidItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        pendingPaidItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    public ContractDetailReadFragmentVu setupSignPerson() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_bzr);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        signPersonItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        signPersonItem.setTextRes(R.string.sign_person2);
        signPersonItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        signPersonItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        signPersonItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Remark rows use info_item_layout_11_3 instead of info_item_layout_2_1. Their value view is
     * made non-clickable and non-focusable, so it only displays text. The label colour here comes
     * from rootView's resources rather than the host context, and both look up the same colour id.
     */
    public ContractDetailReadFragmentVu setupRemark() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_pzqm);
        infoStub.setLayoutResource(R.layout.info_item_layout_11_3);
        remarkItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        remarkItem.setTextColor(rootView.getResources().getColor(R.color.black_3333333));
        remarkItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        remarkItem.setTextRes(R.string.remak);
        remarkItem.getValueView().setClickable(false);
        remarkItem.getValueView().setFocusable(false);
        remarkItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Unlike the earlier setup methods this one is private, so only the chain in initViews reaches
     * it. Otherwise it follows the same steps, using the coursedetails_make_invoice stub.
     */
    private ContractDetailReadFragmentVu setupMakeInvoice() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_make_invoice);
        infoStub.setLayoutResource(R.layout.info_item_layout_2_1);
        makeInvoiceItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        makeInvoiceItem.setTextRes(R.string.make_invoice);
        makeInvoiceItem.setTextColor(getHost().getContext().getResources().getColor(R.color.black_3333333));
        makeInvoiceItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        makeInvoiceItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Takes the same form as setupRemark, applied to the invoice remark stub and its label.
     */
    private ContractDetailReadFragmentVu setupMakeInvoiceRemark() {
        infoStub = (ViewStub) rootView.findViewById(R.id.coursedetails_make_invoice_remark);
        infoStub.setLayoutResource(R.layout.info_item_layout_11_3);
        makeInvoiceRemarkItem = new ValueMenuItemHolder<>(infoStub.inflate(), 4);
        makeInvoiceRemarkItem.setTextColor(rootView.getResources().getColor(R.color.black_3333333));
        makeInvoiceRemarkItem.getValueView().setTextColor(getHost().getContext().getResources().getColor(R.color.black));
        makeInvoiceRemarkItem.setTextRes(R.string.make_invoice_remark);
        makeInvoiceRemarkItem.getValueView().setClickable(false);
        makeInvoiceRemarkItem.getValueView().setFocusable(false);
        makeInvoiceRemarkItem.setBorder(4, 2, rootView.getResources().getColor(R.color.com_border));
        return this;
    }
}
