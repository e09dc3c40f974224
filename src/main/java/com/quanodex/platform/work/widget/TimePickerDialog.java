package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.ValueCallback2;
import com.quanodex.platform.work.widget.wheel.AbstractWheelNumericAdapter;
import com.quanodex.platform.work.widget.wheel.WheelView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Hour and minute wheels in a dialog; the confirmed time is returned to the callback as "HH:mm".
 * Each show starts at the current time. show(true) also shows a check box, reported to the check
 * listener (unchecked on every show).
 */
public class TimePickerDialog {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(boolean isCheck);
    }

    private Fragment fragment;
    private ValueCallback2<String> callback;
    private String title;
    private OnCheckedChangeListener checkListener;

    private Dialog dialog;
    private TextView titleView;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private CheckBox checkBox;

    public TimePickerDialog(Fragment fragment, ValueCallback2<String> callback, String title) {
        this.fragment = fragment;
        this.callback = callback;
        this.title = title;
    }

    public void setTitle(String title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setCheckListener(OnCheckedChangeListener checkListener) {
        this.checkListener = checkListener;
    }

    public void showPicker() {
        show();
    }

    public void show() {
        show(false);
    }

    public void show(boolean withCheckBox) {
        if (dialog == null) {
            createDialog(fragment.getActivity());
        }
        titleView.setText(title);
        Calendar now = Calendar.getInstance();
        hourWheel.setCurrentItem(now.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setCurrentItem(now.get(Calendar.MINUTE));
        checkBox.setChecked(false);
        checkBox.setVisibility(withCheckBox ? View.VISIBLE : View.GONE);
        dialog.show();
    }

    private void createDialog(Context context) {
        dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(R.layout.c_wheel_timepicker);
        dialog.setCanceledOnTouchOutside(true);
        titleView = (TextView) dialog.findViewById(R.id.lbTimepickerTitle);
        hourWheel = (WheelView) dialog.findViewById(R.id.hour);
        minuteWheel = (WheelView) dialog.findViewById(R.id.minute);
        checkBox = (CheckBox) dialog.findViewById(R.id.cbTimepickerCheck);

        hourWheel.setViewAdapter(new TwoDigitAdapter(context, 23));
        hourWheel.setCyclic(true);
        minuteWheel.setViewAdapter(new TwoDigitAdapter(context, 59));
        minuteWheel.setCyclic(true);

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (checkListener != null) {
                    checkListener.onCheckedChanged(isChecked);
                }
            }
        });
        dialog.findViewById(R.id.btnTimepickerConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String time = String.format(Locale.US, "%02d:%02d", hourWheel.getCurrentItem(), minuteWheel.getCurrentItem());
                dialog.dismiss();
                if (callback != null) {
                    callback.onValue(time);
                }
            }
        });
    }

    /**
     * 0..maxValue shown with two digits.
     */
    private static class TwoDigitAdapter extends AbstractWheelNumericAdapter {
        TwoDigitAdapter(Context context, int maxValue) {
            super(context, 0, maxValue);
            setItemResource(R.layout.c_wheel_datepicker_itemtext);
            setItemTextResource(R.id.txtWheelItemText);
        }

        @Override
        protected CharSequence getItemText(int index) {
            return String.format(Locale.US, "%02d", index);
        }
    }
}
