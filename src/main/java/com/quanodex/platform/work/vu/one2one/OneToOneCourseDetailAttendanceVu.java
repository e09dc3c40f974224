/*
 * Holds the views of the one-to-one attendance form: three buttons, an hours field and a radio
 * group, all bound from the content layout in inflateContent, plus a standard title bar. The
 * caller attaches its own handlers through the setter methods and reads the entered hours through
 * getEditHours. Title bar setup goes through the TitleBarCallback returned by getTitleBarListener.
 * Its methods look up the title views in rootView when called, so they work only once the title
 * bar layout has been inflated.
 */
package com.quanodex.platform.work.vu.one2one;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;

public class OneToOneCourseDetailAttendanceVu extends BaseVu {

    @Bind(R.id.sure)
    public Button submit;

    @Bind(R.id.studentLeave)
    public Button studentLeave;

    @Bind(R.id.teacherLeave)
    public Button teacherLeave;

    @Bind(R.id.courserealhoursinputdialog_edittext)
    public EditText editHours;

    @Bind(R.id.courserealhoursinputdialog_radiogroup)
    public RadioGroup radioGroup;

    private TitleBarCallback titleBarListener = new TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            TextView backBtn = (TextView) rootView.findViewById(R.id.tv_back);
            backBtn.setText("返回");
            Drawable drawable = rootView.getResources().getDrawable(R.drawable.backward);
            // setCompoundDrawables draws with the bounds already on the drawable, so without this
            // line the icon would have empty bounds and would not show.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            backBtn.setCompoundDrawables(drawable, null, null, null);
            backBtn.setOnClickListener(listener);
        }

        @Override
        public void setTitle(int resId) {
            TextView textView = (TextView) rootView.findViewById(R.id.tv_title);
            textView.setText(resId);
        }
    };

    public TitleBarCallback getTitleBarListener() {
        return titleBarListener;
    }


    public void setsubmitListener(View.OnClickListener listener) {
        this.submit.setOnClickListener(listener);
    }

    public void setstudentLeaveListener(View.OnClickListener listener) {
        this.studentLeave.setOnClickListener(listener);
    }

    public void setteacherLeaveListener(View.OnClickListener listener) {
        this.teacherLeave.setOnClickListener(listener);
    }

    public void setRadioGroupCheckChangeLinstener(RadioGroup.OnCheckedChangeListener listener) {
        this.radioGroup.setOnCheckedChangeListener(listener);
    }

    public void configureHoursInput() {
        // Setting filters replaces any earlier ones; a limit of four characters allows a value
        // such as 12.5 but rejects 12.55.
        this.editHours.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        // The arguments false and true allow digits and a decimal point but no sign, so negative
        // hours cannot be typed.
        DigitsKeyListener keyListener = new DigitsKeyListener(false, true);
        this.editHours.setKeyListener(keyListener);
    }

    public EditText getEditHours() {
        return editHours;
    }

    @Override
    protected void inflateContent(ViewStub stub) {
        stub.setLayoutResource(R.layout.onetoone_coursedetail_attendance_fragment);
        stub.inflate();
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void inflateTitleBar(ViewStub stub) {
        stub.setLayoutResource(R.layout.title_bar);
        stub.inflate();
    }
}
