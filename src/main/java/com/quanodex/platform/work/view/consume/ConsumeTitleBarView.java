/*
 * Title bar shell with a back button, a time label and a title above an empty content area. BaseVu
 * calls the two inflate hooks. The setters depend on the views that inflateTitleBar looks up, so
 * they work only after it has run.
 */
package com.quanodex.platform.work.view.consume;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseVu;

public class ConsumeTitleBarView extends BaseVu {

    private TextView timeView;
    private TextView titleView;
    private TextView backButton;

    @Override
    protected void inflateContent(ViewStub emptyView) {
        emptyView.setLayoutResource(R.layout.f_emptycontent);
        emptyView.inflate();
    }


    @Override
    protected void inflateTitleBar(ViewStub titlebarView) {
        titlebarView.setLayoutResource(R.layout.c_titlebar_back_time_now);
        final View view = titlebarView.inflate();
        backButton = (TextView) view.findViewById(R.id.ctb_btn_back);
        final Drawable drawable = backButton.getResources().getDrawable(R.drawable.backward);
        // setCompoundDrawables draws nothing until bounds are set, so the icon is sized to its
        // minimum width and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        backButton.setCompoundDrawables( drawable , null, null, null);
        timeView = (TextView) view.findViewById(R.id.ctb_time);
        titleView = (TextView) view.findViewById(R.id.ctb_title_label);
    }

    public void setCtb_btn_backClickListener(View.OnClickListener backClickListener) {
        backButton.setOnClickListener(backClickListener);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }
}
