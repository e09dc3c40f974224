/*
 * Builds the form for adding a follow-up record. After the base class calls inflateContent, five
 * labelled rows (type, method, date, time, content) are inflated from stubs into
 * TextMenuItemHolder fields, along with a save button. A caller wires the row clicks and the save
 * click through the set...OnClickListener methods and pushes chosen values back with the plain
 * setters. Before saving, it calls validateInput, which reports the first missing value as a long
 * Toast. Every setter and listener method dereferences fields that stay null until initFields has
 * run.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.prileria.android.util.StringUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.widget.TextMenuItemHolder;

/**
 * 添加回访记录的UI界面
 */
public class AddFollowUpVu extends BaseVu {

    /**
     * Looked up in initFields, so it is null until inflateContent has run.
     */
    private Button saveButton;
    private TextMenuItemHolder<TextView> typeField;
    private TextMenuItemHolder<TextView> methodField;
    private TextMenuItemHolder<TextView> dateField;
    private TextMenuItemHolder<TextView> timeField;
    private TextMenuItemHolder<TextView> contentField;
    /**
     * Finds the title label and back button in rootView on each call rather than caching them, so
     * it works once the title bar layout from inflateTitleBar is inflated.
     */
    private SubscriberFormHost.TitleBarCallback titleBarCallback = new SubscriberFormHost.TitleBarCallback() {
        @Override
        public void setTitle(String title) {
            ((TextView)rootView.findViewById(R.id.ctb_title_label)).setText(title);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }
    };

    @Override
    protected void inflateTitleBar(ViewStub titleBarViewStub) {
        // The layout set here must contain ctb_title_label and ctb_btn_back, because the title bar
        // callback looks up both ids.
        titleBarViewStub.setLayoutResource(R.layout.c_titlebar_back_2);
        titleBarViewStub.inflate();
    }

    public SubscriberFormHost.TitleBarCallback getTitleBarCallback() {
        return titleBarCallback;
    }



    /**
     * Checks in the order type, method, date/time pair, content, and returns at the first failure,
     * so at most one Toast shows per call. Date and time are optional but must come together: both
     * empty passes and both filled passes.
     */
    public boolean validateInput(){
        String typeValue = typeField.getValueView().getText().toString();
        String methodValue = methodField.getValueView().getText().toString();
        String dateValue = dateField.getValueView().getText().toString();
        String timeValue = timeField.getValueView().getText().toString();
        String contentValue = contentField.getValueView().getText().toString();
        if(StringUtil.isEmpty(typeValue)){
            Toast.makeText(rootView.getContext(),"请先选择回访类型",Toast.LENGTH_LONG).show();
            return false;
        }

        if(StringUtil.isEmpty(methodValue)){
            Toast.makeText(rootView.getContext(),"请先选择回访方式",Toast.LENGTH_LONG).show();
            return false;
        }

        // Example: date empty and time set fails here with the date message, while date set and
        // time empty falls through to the next check and fails on the time message.
        if(StringUtil.isEmpty(dateValue) && !StringUtil.isEmpty(timeValue)){
            Toast.makeText(rootView.getContext(),"请先选择日期",Toast.LENGTH_LONG).show();
            return false;
        }

        if(StringUtil.isEmpty(timeValue) && !StringUtil.isEmpty(dateValue)){
            Toast.makeText(rootView.getContext(),"请填写时间",Toast.LENGTH_LONG).show();
            return false;
        }

        // Content is only filled through setContent, usually from the click listener, because its
        // value view cannot take focus.
        if(StringUtil.isEmpty(contentValue)){
            Toast.makeText(rootView.getContext(),"请填写备注",Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_addfollowups);
        viewStub.inflate();
        // Must follow inflate, because the row stubs initFields looks up live inside the layout
        // just inflated.
        initFields();
    }

    private void initFields() {

        // A ViewStub can be inflated only once and leaves the hierarchy afterwards, so initFields
        // can run only once per inflated content layout.
        ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.follup_type);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        typeField = new TextMenuItemHolder<>(viewStub.inflate());
        typeField.setText("  回访类型");
        typeField.setCompoundDrawable(R.drawable.ico_bigtag, 2);
        typeField.setHint("选择回访类型");
        typeField.setBorder(12, 2, rootView.getResources().getColor(R.color.border_base));
        typeField.setBorderBottomPadding(20);

        viewStub = (ViewStub) rootView.findViewById(R.id.follup_method);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        methodField = new TextMenuItemHolder<>(viewStub.inflate());
        methodField.setText("  回访方式");
        methodField.setCompoundDrawable(R.drawable.ico_bigtag, 2);
        methodField.setHint("选择回访方式");
        methodField.setBorder(12, 2, rootView.getResources().getColor(R.color.border_base));
        methodField.setBorderBottomPadding(20);

        viewStub = (ViewStub) rootView.findViewById(R.id.follup_date);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        dateField = new TextMenuItemHolder<>(viewStub.inflate());
        dateField.setText("  回访日期");
        dateField.setCompoundDrawable(R.drawable.ico_date, 2);
        dateField.setHint("选择回访日期");
        dateField.setBorder(8, 2, rootView.getResources().getColor(R.color.border_base));
        dateField.setBorderBottomPadding(20);

        viewStub = (ViewStub) rootView.findViewById(R.id.follup_time);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        timeField = new TextMenuItemHolder<>(viewStub.inflate());
        timeField.setText("  回访时间");
        timeField.setCompoundDrawable(R.drawable.time_big, 2);
        timeField.setHint("选择回访时间");
        timeField.setBorder(8, 2, rootView.getResources().getColor(R.color.border_base));
        timeField.setBorderBottomPadding(20);

        viewStub = (ViewStub) rootView.findViewById(R.id.follup_content);
        viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
        contentField = new TextMenuItemHolder<>(viewStub.inflate());
        contentField.setText("  回访内容");
        contentField.setHint("请输入回访内容");
        contentField.setCompoundDrawable(R.drawable.ico_bigtext, 2);
        // Not focusable, so text is not typed into it directly; setContentOnClickListener attaches
        // to this value view to let the caller supply the content another way.
        contentField.getValueView().setFocusable(false);

        saveButton = (Button) rootView.findViewById(R.id.save);
    }

    public void setType(String s){
        typeField.setValue(s);
    }

    public void setMethod(String s){
        methodField.setValue(s);
    }

    public void setDate(String s){
        dateField.setValue(s);
    }

    public void setTime(String s){
        timeField.setValue(s);
    }

    public void setContent(String s){
        contentField.setValue(s);
    }

    public void setTypeOnClickListener(View.OnClickListener onClickListener){
        typeField.setOnClickListener(onClickListener);
    }

    public void setMethodOnClickListener(View.OnClickListener onClickListener){
        methodField.setOnClickListener(onClickListener);
    }

    public void setDateOnClickListener(View.OnClickListener onClickListener){
        dateField.setOnClickListener(onClickListener);
    }

    public void setTimeOnClickListener(View.OnClickListener onClickListener){
        timeField.setOnClickListener(onClickListener);
    }

    /**
     * Unlike the other rows, the listener goes on the value view and not on the holder, because
     * the non-focusable value view is what receives the tap.
     */
    public void setContentOnClickListener(View.OnClickListener onClickListener){
        contentField.getValueView().setOnClickListener(onClickListener);
    }

    public void setSaveBtnOnClickListener(View.OnClickListener onClickListener){
        saveButton.setOnClickListener(onClickListener);
    }

}
