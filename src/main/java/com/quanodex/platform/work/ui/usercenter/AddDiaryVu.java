/*
 * Shows an editor for a new work log entry, stamped with the current time and weekday, under a
 * three-text title bar preset to Cancel, a title and Save. Text goes in and out through setContent
 * and getContent. Callers attach button actions through the public buttonListener, whose methods
 * use views captured in inflateTitleBar, so they work only after the title bar is inflated.
 */
package com.quanodex.platform.work.ui.usercenter;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.prileria.android.util.ThreadLocalDateUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;
import com.quanodex.platform.work.utils.DateUtils2;

import java.util.Date;

public class AddDiaryVu extends BaseVu {

    private EditText contentEdit;

    private TextView timeView;

    private TextView backButton;

    private TextView funcButton;

    private TextView titleView;

    @Override
    protected void inflateContent(ViewStub paramViewStub) {
        paramViewStub.setLayoutResource(R.layout.f_add_diary);
        View view = paramViewStub.inflate();
        contentEdit = (EditText) view.findViewById(R.id.add_diary_content);
        timeView = (TextView) view.findViewById(R.id.diary_time);
        // The stamp is fixed when the view is inflated: minute precision in the pattern shown,
        // then a space and the weekday of the same moment. Nothing here updates it while the
        // screen stays open.
        timeView.setText(DateUtils2.formatCurrentTime("yyyy-MM-dd HH:mm") + " " + ThreadLocalDateUtil.weekdayOf(new Date()));
    }

    public String getContent() {
        return contentEdit.getText().toString();
    }

    public void setContent(String content) {
        contentEdit.setText(content);
        // Puts the cursor at the end of the new text; content must not be null, because its length
        // is read.
        contentEdit.setSelection(content.length());
    }

    @Override
    protected void inflateTitleBar(ViewStub paramViewStub) {
        paramViewStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        View view =  paramViewStub.inflate();
        backButton = (TextView) view.findViewById(R.id.ctb_btn_back);
        funcButton = (TextView) view.findViewById(R.id.ctb_btn_func);
        titleView = (TextView) view.findViewById(R.id.ctb_title_label);

        funcButton.setText("保存");
        backButton.setText("取消");
        titleView.setText("新建工作日志");

    }

    public TitleBarCallback buttonListener = new TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(OnClickListener backListener) {
            backButton.setOnClickListener(backListener);
        }

        @Override
        public void setFuncBtnClickListener(OnClickListener FuncButton) {
            funcButton.setOnClickListener(FuncButton);
        }

        @Override
        public void setTitle(String title) {
            titleView.setText(title);
        }
    };

}
