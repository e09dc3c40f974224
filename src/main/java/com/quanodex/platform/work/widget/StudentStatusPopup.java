/*
 * Drop-down menu of four attendance statuses for one student row. The caller sets the row with
 * setSelectedPosition before showing the popup. Tapping tv_1 to tv_4 reports COMPLETE, LATE, LEAVE
 * or ABSENT with that row to the StatusSelectListener, then clears the row back to -1.
 * showAsDropDown(View) and dismiss() report the current row to an optional StatusPopListener.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.utils.AppUtils;

public class StudentStatusPopup extends PopupWindow {

    private StatusPopListener popListener;
    private StatusSelectListener statusListener;
    /**
     * -1 means no row: taps are ignored until a row is set, and each handled tap resets it.
     */
    private int selectedPosition = -1;

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A tap needs both a listener and a row; this handler does not dismiss the popup.
            if (null != statusListener && selectedPosition != -1) {
                switch (v.getId()) {
                    case R.id.tv_1:
                        statusListener.onStatusSelected(MiniClassStuStatus.COMPLETE.getKey(), selectedPosition);
                        break;
                    case R.id.tv_2:
                        statusListener.onStatusSelected(MiniClassStuStatus.LATE.getKey(), selectedPosition);
                        break;
                    case R.id.tv_3:
                        statusListener.onStatusSelected(MiniClassStuStatus.LEAVE.getKey(), selectedPosition);
                        break;
                    case R.id.tv_4:
                        statusListener.onStatusSelected(MiniClassStuStatus.ABSENT.getKey(), selectedPosition);
                        break;
                }
                // Reset after each report, so a second tap without a new setSelectedPosition is
                // ignored, and onDismiss after a selection receives -1.
                selectedPosition = -1;
            }
        }
    };

    public StudentStatusPopup(Context context) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.select_class_status_pop, null);
        setContentView(contentView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Fixed at 100dp by 200dp, converted to pixels for this context.
        setWidth(AppUtils.dpToPx(context, 100f));
        setHeight(AppUtils.dpToPx(context, 200f));
        getContentView().findViewById(R.id.tv_1).setOnClickListener(clickListener);
        getContentView().findViewById(R.id.tv_2).setOnClickListener(clickListener);
        getContentView().findViewById(R.id.tv_3).setOnClickListener(clickListener);
        getContentView().findViewById(R.id.tv_4).setOnClickListener(clickListener);
    }

    public void setStatusListener(StatusSelectListener statusListener) {
        this.statusListener = statusListener;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only this one-argument show method notifies popListener; the other show overloads are
        // not overridden.
        super.showAsDropDown(anchor);
        if (null != popListener) {
            popListener.onShow(selectedPosition);
        }
    }

    @Override
    public void dismiss() {
        // Reports after the window is gone, using whatever row is still set.
        super.dismiss();
        if (null!=popListener){
            popListener.onDismiss(selectedPosition);
        }
    }

    public void setOnPopListener(StatusPopListener listener) {
        popListener = listener;
    }

    public interface StatusPopListener {
        void onShow(int position);

        void onDismiss(int position);
    }


    public interface StatusSelectListener {
        void onStatusSelected(String status, int position);
    }
}
