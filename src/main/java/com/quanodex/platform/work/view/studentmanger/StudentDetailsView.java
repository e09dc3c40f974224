/*
 * Shows a student's profile as two groups of labelled rows under a title bar with a back button
 * and an optional more button. Each row is a ValueMenuItemHolder inflated from its own ViewStub.
 * When the loading stub is ready, the details layout is inflated and initFields builds every row;
 * bindDetails then fills in the values, so it must run after that. Contact numbers go through
 * maskPhone unless RoleChecker grants the contact permission. The more button and the call text
 * also depend on RoleChecker, which is asked at the time of each call.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.RoleChecker;
import com.quanodex.platform.work.entity.StudentDetails;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.utils.AppUtils;
import com.quanodex.platform.work.widget.ValueMenuItemHolder;

public class StudentDetailsView extends LoadingStubView {

    /**
     * Every init method reuses this field for the stub it is inflating, so afterwards it holds
     * only the last one, the mother's phone stub.
     */
    private ViewStub studentStub;


    /**
     * All fourteen holders stay null until initFields runs, and bindDetails uses each of them
     * without a null check.
     */
    private ValueMenuItemHolder<TextView> name;
    private ValueMenuItemHolder<TextView> mobile;
    private ValueMenuItemHolder<TextView> status;
    private ValueMenuItemHolder<TextView> enrolDate;
    private ValueMenuItemHolder<TextView> icCardNo;
    private ValueMenuItemHolder<TextView> sex;
    private ValueMenuItemHolder<TextView> school;
    private ValueMenuItemHolder<TextView> grade;
    private ValueMenuItemHolder<TextView> address;
    private ValueMenuItemHolder<TextView> birthday;
    private ValueMenuItemHolder<TextView> fatherName;
    private ValueMenuItemHolder<TextView> fatherPhone;
    private ValueMenuItemHolder<TextView> motherName;
    private ValueMenuItemHolder<TextView> motherPhone;

    /**
     * Copies each field of details into its row. Calling this before onLoadingViewReady throws,
     * because the holders are still null; a null details also throws.
     */
    public void bindDetails(StudentDetails details) {
        name.setValue(details.getName());
        // RoleChecker is asked on every bind, so a permission change shows at the next bind;
        // without the permission the number is passed through maskPhone.
        mobile.setValue(RoleChecker.getInstance().hasFormatStudentContactAuth() ? details.getContact() : maskPhone(details.getContact()));
        status.setValue(details.getStatusCommonName());
        enrolDate.setValue(details.getEnrolDate());
        icCardNo.setValue(details.getIcCardNo());
        // Only "0" maps to 女, and any other non-null code, such as "1", shows 男. A null sex skips
        // the call, so the row keeps whatever it showed before.
        if (details.getSex() != null) {
            sex.setValue(details.getSex().equals("0") ? "女" : "男");
        }

        grade.setValue(details.getGradeName());
        address.setValue(details.getAddress());
        birthday.setValue(details.getBothday());
        fatherName.setValue(details.getFatherName());
        // Each parent number is checked against the same contact permission, one call per number.
        fatherPhone.setValue(RoleChecker.getInstance().hasFormatStudentContactAuth() ? details.getFatherPhone() : maskPhone(details.getFatherPhone()));
        motherName.setValue(details.getMotherName());
        motherPhone.setValue(RoleChecker.getInstance().hasFormatStudentContactAuth() ? details.getMotherPhone() : maskPhone(details.getMotherPhone()));
        school.setValue(details.getSchoolName());

    }

    // Hides the last four digits of numbers longer than five characters
    private String maskPhone(String phone) {
        // For example, "12345678" becomes "1234****", while "12345", null and empty input are
        // returned unchanged. StringBuffer.replace swaps the range from length minus four to the
        // end.
        return TextUtils.isEmpty(phone) || phone.length() <= 5 ? phone :
                new StringBuffer(phone).replace(phone.length() - 4, phone.length(), "****").toString();
    }

    @Override
    protected void onLoadingViewReady(ViewStub inflatedView) {
        inflatedView.setLayoutResource(R.layout.fragment_studentdetails);
        inflatedView.inflate();
        // initFields must run after inflate, because the row stubs it looks up belong to the
        // inflated details layout.
        initFields();
    }

    @Override
    protected void inflateTitleBar(ViewStub inflatedView) {
        // In this layout the func button is an ImageButton, which the titleBar callback casts to.
        inflatedView.setLayoutResource(R.layout.c_titlebar_l_tv_r_ib);
        inflatedView.inflate();
    }


    /**
     * Every callback method looks its view up in rootView, so all of them need the title bar
     * inflated first.
     */
    public TitleBarCallback titleBar = new TitleBarCallback() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener, int resId) {
            // resId is not used here; only the listener is attached.
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }

        @Override
        public void setTitle(int resId) {
            ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(resId);
        }

        // The cast to RelativeLayout.LayoutParams requires the button's parent in this title bar
        // layout to be a RelativeLayout. The margin is zeroed whether or not the permission check
        // below passes.
        @Override
        public void setFuncBtnClickListener(View.OnClickListener onClickListener) {
            ((RelativeLayout.LayoutParams) ((ImageButton) rootView.findViewById(R.id.ctb_btn_func)).getLayoutParams()).rightMargin = 0;
            // Without the more permission, the button keeps its layout icon and background and
            // gets no listener here.
            if (RoleChecker.getInstance().hasStudentListMoreAuth()) {
                ((ImageButton) rootView.findViewById(R.id.ctb_btn_func)).setImageResource(R.drawable.ico_more_white);
                ((ImageButton) rootView.findViewById(R.id.ctb_btn_func)).setBackground(null);
                rootView.findViewById(R.id.ctb_btn_func).setOnClickListener(onClickListener);
            }
        }
    };

    /**
     * This must run only once per inflated layout: inflating removes each ViewStub from the
     * hierarchy, so a second pass would not find the stubs again.
     */
    private void initFields() {
        // Every init method returns this so the calls can be chained. The call order follows the
        // stub order.
        initName()
                .initMobile()
                .initType()
                .initEnrolDate()
                .initIcCard()
                .initSex()
                .initSchool()
                .initGrade()
                .initAddress()
                .initBirthday()
                .initFatherName()
                .initFatherPhone()
                .initMotherName()
                .initMotherPhone();
    }

    /**
     * Opens the first group. It passes 12 where most rows pass 8 to setBorder, and it gets a top
     * margin of 20 above a fixed height of 53dp.
     */
    private StudentDetailsView initName() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_name);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // inflate replaces the stub with the row layout and returns that view, which the holder
        // then wraps.
        name = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        name.setText("学生姓名");
        name.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        name.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        name.setBorderBottomPadding(20);
        // dpToPx converts the height from dp, but setMargins takes raw pixels, so the gap of 20 is
        // not scaled to screen density.
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(rootView.getContext(), 53.0F));
        llp.setMargins(0, 20, 0, 0);
        name.setLayoutParams(llp);
        return this;
    }

    private StudentDetailsView initMobile() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_mobile);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        mobile = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        mobile.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        mobile.setText("电话");
        mobile.setExtraColor(rootView.getResources().getColor(R.color.base_blue));
        mobile.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        mobile.setBorderBottomPadding(20);
        // Without the phone-call permission, the blue extra text is set to empty rather than the
        // call label.
        mobile.setExtraText(RoleChecker.getInstance().hasStudentPhoneCallAuth() ? "拨打" : "");
        return this;
    }

    private StudentDetailsView initType() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_type);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // The row built here is stored in status and is filled from getStatusCommonName in
        // bindDetails.
        status = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        status.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        status.setText("状态");
        status.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        status.setBorderBottomPadding(20);
        return this;
    }

    private StudentDetailsView initEnrolDate() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_date);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        enrolDate = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        enrolDate.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        enrolDate.setText("入学日期");
        enrolDate.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        enrolDate.setBorderBottomPadding(20);
        return this;
    }

    /**
     * Closes the first group: this row skips setBorderBottomPadding and instead gets a fixed 53dp
     * height with a bottom margin of 20.
     */
    private StudentDetailsView initIcCard() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_iccard);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        icCardNo = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        icCardNo.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        icCardNo.setText("IC卡编号");
        icCardNo.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(rootView.getContext(), 53.0F));
        llp.setMargins(0, 0, 0, 20);
        icCardNo.setLayoutParams(llp);
        return this;
    }

    /**
     * Opens the second group, passing 12 as the first setBorder argument, as initName does.
     */
    private StudentDetailsView initSex() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_sex);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        sex = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        sex.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        sex.setText("性别");
        sex.setBorder(12, 2, rootView.getResources().getColor(R.color.com_border));
        sex.setBorderBottomPadding(20);
        return this;
    }

    private StudentDetailsView initSchool() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_school);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        school = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        school.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        school.setText("学校");
        school.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        school.setBorderBottomPadding(20);
        return this;
    }

    private StudentDetailsView initGrade() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_grade);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        grade = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        grade.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        grade.setText("年级");
        grade.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        grade.setBorderBottomPadding(20);
        return this;
    }

    private StudentDetailsView initAddress() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_address);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        address = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        address.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        address.setText("联系地址");
        address.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        address.setBorderBottomPadding(20);
        return this;
    }

    private StudentDetailsView initBirthday() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_birthday);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        birthday = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        birthday.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        birthday.setText("出生日期");
        birthday.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        birthday.setBorderBottomPadding(20);
        return this;
    }

    private StudentDetailsView initFatherName() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_fatherName);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        fatherName = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        fatherName.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        fatherName.setText("父亲姓名");
        fatherName.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        fatherName.setBorderBottomPadding(20);
        return this;
    }

    private StudentDetailsView initFatherPhone() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_fatherTell);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        fatherPhone = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        fatherPhone.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        fatherPhone.setText("父亲电话");
        fatherPhone.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        fatherPhone.setBorderBottomPadding(20);
        return this;
    }

    private StudentDetailsView initMotherName() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_motherName);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        motherName = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        motherName.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        motherName.setText("母亲姓名");
        motherName.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        motherName.setBorderBottomPadding(20);
        return this;
    }

    /**
     * Closes the second group the same way initIcCard closes the first; as the last link in the
     * chain, it leaves studentStub pointing at this stub.
     */
    private StudentDetailsView initMotherPhone() {
        studentStub = (ViewStub) rootView.findViewById(R.id.student_motherTell);
        studentStub.setLayoutResource(R.layout.info_item_layout_2_1);
        motherPhone = new ValueMenuItemHolder<TextView>(studentStub.inflate(), 4);
        motherPhone.setTextColor(rootView.getResources().getColor(R.color.huise_8a8a8a));
        motherPhone.setText("母亲电话");
        motherPhone.setBorder(8, 2, rootView.getResources().getColor(R.color.com_border));
        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, AppUtils.dpToPx(rootView.getContext(), 53.0F));
        llp.setMargins(0, 0, 0, 20);
        motherPhone.setLayoutParams(llp);
        return this;
    }


    public void setMobileClickListener(View.OnClickListener onClickListener) {
        // Before initFields runs, mobile is null and the listener is silently dropped, so it must
        // be set after the loading view is ready.
        if (mobile != null) {
            mobile.extraClickListener(onClickListener);
        }

    }


}
