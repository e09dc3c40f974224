/*
 * Title bar shell with back, function, time and search controls above an empty content area.
 * BaseVu calls inflateTitleBar, which looks up views through the inherited rootView, so the stub
 * must already sit inside that root. The setters and the callback work only after inflateTitleBar
 * has run. The callback lets other code set the text and click handlers of the back and function
 * buttons.
 */
package com.quanodex.platform.work.vu;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.inter.SubscriberFormHost;
import com.quanodex.platform.work.mvp.BaseVu;

public class TitleBarView extends BaseVu {

    private TextView timeView;
    private TextView searchView;

    @Override
    protected void inflateContent(ViewStub emptyView) {
        emptyView.setLayoutResource(R.layout.f_emptycontent);
        emptyView.inflate();
    }

    /**
     * Each callback method looks its button up again on every call rather than using a cached
     * reference.
     */
    private SubscriberFormHost.TitleBarCallback titleBarCallback = new SubscriberFormHost.TitleBarCallback() {
        // The back button takes literal text, while the function button below takes a string
        // resource id.
        @Override
        public void setBackBtnClickListener(View.OnClickListener backResId, String tip) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(backResId);
            ((TextView) rootView.findViewById(R.id.ctb_btn_back)).setText(tip);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener funResId, int textResId) {
            rootView.findViewById(R.id.ctb_btn_func).setOnClickListener(funResId);
            ((TextView) rootView.findViewById(R.id.ctb_btn_func)).setText(textResId);
        }
    };

    public SubscriberFormHost.TitleBarCallback getTitleBarCallback() {
        return titleBarCallback;
    }

    @Override
    protected void inflateTitleBar(ViewStub titlebarView) {
        titlebarView.setLayoutResource(R.layout.c_titlebar_back_time_now2);
        titlebarView.inflate();
        timeView = (TextView) rootView.findViewById(R.id.ctb_time);


        // Bounds must be set for setCompoundDrawables to draw, so both the back and search icons
        // get their minimum size.
        Drawable drawable = rootView.getResources().getDrawable(R.drawable.backward);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) rootView.findViewById(R.id.ctb_btn_back)).setCompoundDrawables(drawable, null, null, null);

        searchView = (TextView) rootView.findViewById(R.id.ctb_search);

        Drawable drawable1 = rootView.getResources().getDrawable(R.drawable.sousou);
        drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
        searchView.setCompoundDrawables(drawable1, null, null, null);
    }

    public void setTimeAction(View.OnClickListener onClickListener, String tip) {
        timeView.setOnClickListener(onClickListener);
        timeView.setText(tip);
    }

    public void setTime(String time) {
        timeView.setText(time);
    }

    public void setSearchAction(View.OnClickListener onClickListener, PriorityEnum priority) {
        // The search button is shown and wired only for LIMITED. For any other priority, including
        // null, it is left as the layout declares it.
        if (PriorityEnum.LIMITED.equals(priority)) {
            searchView.setVisibility(View.VISIBLE);
            searchView.setOnClickListener(onClickListener);
        }
    }
}
