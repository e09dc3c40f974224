/*
 * Full-width dropdown that lets the user choose one SessionChildType filter. The constructor
 * inflates the layout and sets focus and outside-touch behaviour. The five FilterItemHolder rows
 * are built lazily on the first showAtLocation, and each show updates the check marks from
 * selectedType. Tapping a row stores its type, tells the listener and dismisses the popup. The
 * holder fields stay null until the first show, so refreshSelection can only run after that
 * initialization.
 */
package com.quanodex.platform.work.frg.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.SessionChildType;

public class SessionTypePopup extends PopupWindow {

    public interface OnFilterSelectedListener {
        void onFilterSelected(SessionChildType childType);
    }

    /**
     * This value survives dismissals, so when the popup reopens it checks the last choice. It
     * starts at ALL, the same default the fragment uses.
     */
    private SessionChildType selectedType = SessionChildType.ALL;
    private FilterItemHolder contractItem;
    private FilterItemHolder classHourItem;
    private FilterItemHolder inOutItem;
    private FilterItemHolder attendanceItem;
    private FilterItemHolder allItem;

    /**
     * initialSelection is never changed and filterInitialized only changes from false to true, so
     * their XOR in showAtLocation is true on the first show only.
     */
    private boolean initialSelection = true;
    private boolean filterInitialized;
    private OnFilterSelectedListener listener;

    public SessionTypePopup(Context context, OnFilterSelectedListener listener) {
        super(context, null, R.style.popoupStyle);
        this.listener = listener;
        // The layout is inflated without a parent, so the popup's own width and height settings
        // size it.
        setContentView(LayoutInflater.from(context).inflate(R.layout.popupowindow_filtersessionchildtype, null, false));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // PopupWindow needs a non-null background before outside touches can dismiss it on older
        // Android versions; a drawable with no bitmap meets that without drawing anything.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each init method first builds the holder, then looks up its views, then sets them, because
     * the setters use the looked-up views. Each returns this, so the calls can be chained.
     */
    public SessionTypePopup initAttendanceItem() {
        attendanceItem = new FilterItemHolder(getContentView().findViewById(R.id.pop_attendance), SessionChildType.ATTENDANCE, itemSelectListener);
        attendanceItem.findIcon(R.id.picLable_attendance);
        attendanceItem.findCheckIcon(R.id.selectPic_attendance);
        attendanceItem.findTitle(R.id.title_attendance);
        attendanceItem.setCheckIconRes(R.drawable.ico_choose);
        attendanceItem.setIconRes(R.drawable.ico_xskq);
        attendanceItem.setTitle("学生考勤");

        return this;
    }


    private SessionTypePopup initAllItem() {
        allItem = new FilterItemHolder(getContentView().findViewById(R.id.pop_all), SessionChildType.ALL, itemSelectListener);
        allItem.findIcon(R.id.picLable_all);
        allItem.findCheckIcon(R.id.selectPic_all);
        allItem.findTitle(R.id.title_all);
        allItem.setIconRes(R.drawable.ico_all);
        allItem.setCheckIconRes(R.drawable.ico_choose);
        allItem.setTitle("全部");

        return this;
    }

    private SessionTypePopup initInOutItem() {
        inOutItem = new FilterItemHolder(getContentView().findViewById(R.id.pop_inout), SessionChildType.INOUT, itemSelectListener);
        inOutItem.findIcon(R.id.picLable_inout);
        inOutItem.findCheckIcon(R.id.selectPic_inout);
        inOutItem.findTitle(R.id.title_inout);
        inOutItem.setIconRes(R.drawable.ico_qdqt);
        inOutItem.setCheckIconRes(R.drawable.ico_choose);
        inOutItem.setTitle("签到签退");

        return this;
    }

    private SessionTypePopup initClassHourItem() {

        classHourItem = new FilterItemHolder(getContentView().findViewById(R.id.pop_classhour), SessionChildType.CLASSHOUR, itemSelectListener);
        classHourItem.findIcon(R.id.picLable_classHour);
        classHourItem.findCheckIcon(R.id.selectPic_classHour);
        classHourItem.findTitle(R.id.title_classHour);
        classHourItem.setIconRes(R.drawable.ico_syks);
        classHourItem.setCheckIconRes(R.drawable.ico_choose);
        classHourItem.setTitle("剩余课时");

        return this;
    }

    private SessionTypePopup initContractItem() {

        contractItem = new FilterItemHolder(getContentView().findViewById(R.id.pop_contract), SessionChildType.CONTRACT, itemSelectListener);
        // Unlike the other rows, the contract row is made visible explicitly when it is set up.
        getContentView().findViewById(R.id.pop_contract).setVisibility(View.VISIBLE);
        contractItem.findIcon(R.id.picLable_contract);
        contractItem.findCheckIcon(R.id.selectPic_contract);
        contractItem.findTitle(R.id.title_contract);
        contractItem.setIconRes(R.drawable.ico_yqht);
        contractItem.setCheckIconRes(R.drawable.ico_choose);
        contractItem.setTitle("已签合同");

        return this;
    }


    private FilterItemHolder.OnTypeSelectListener itemSelectListener = new FilterItemHolder.OnTypeSelectListener() {
        @Override
        public void onTypeSelected(SessionChildType type) {

            // The choice is stored before the listener runs, so the next refreshSelection reflects
            // it even if the listener reopens the popup.
            selectedType = type;
            if (listener != null) {
                listener.onFilterSelected(selectedType);
            }
            // The popup closes after every selection, including a tap on the row that is already
            // selected.
            dismiss();
        }
    };

    private View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };


    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // The popup is shown first; the rows come from the content view inflated in the
        // constructor, so they can be set up afterwards.
        super.showAtLocation(parent, gravity, x, y);

        // item views are set up lazily on the first show
        if (initialSelection ^ filterInitialized) {
            // All five rows are set up together, because refreshSelection uses every holder.
            initAttendanceItem().initAllItem().initClassHourItem().initInOutItem();
            initContractItem();

            filterInitialized = true;
        }
        // Runs on every show, so the check marks follow selectedType.
        refreshSelection();
    }

    /**
     * Each row shows its check only when its type matches; if selectedType is one of the five row
     * types, exactly one check is visible.
     */
    private void refreshSelection() {
        allItem.updateSelected(selectedType);
        attendanceItem.updateSelected(selectedType);
        inOutItem.updateSelected(selectedType);
        classHourItem.updateSelected(selectedType);
        contractItem.updateSelected(selectedType);

    }
}
