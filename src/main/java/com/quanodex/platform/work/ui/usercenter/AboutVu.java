/*
 * Builds the about screen: a back-style title bar and a body showing the app name from resources
 * followed by " V" and AppConfig's version name. The title text and back action are not set here.
 * Callers supply them through the TitleBarCallback from getTitleListener, whose methods look the
 * views up in rootView on every call.
 */
package com.quanodex.platform.work.ui.usercenter;

import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.TextView;

import com.prileria.android.network.config.AppConfig;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;

public class AboutVu extends BaseVu {

    @Override
    protected void inflateContent(ViewStub paramViewStub) {
        // The version label is read from rootView after inflation, so R.id.versionName must exist
        // in f_about; an app name "App" with version "1.2" shows "App V1.2".
        paramViewStub.setLayoutResource(R.layout.f_about);
        paramViewStub.inflate();

        ((TextView)rootView.findViewById(R.id.versionName))
                .setText(rootView.getContext().getText(R.string.app_name)+" V"+ AppConfig.Instance.getVersionName());
    }

    @Override
    protected void inflateTitleBar(ViewStub paramViewStub) {
        paramViewStub.setLayoutResource(R.layout.c_titlebar_back);
        paramViewStub.inflate();
    }

    private TitleBarCallback titleListener = new TitleBarCallback() {

        @Override
        public void setTitle(String title) {
            TextView titleView = (TextView) rootView.findViewById(R.id.ctb_title_label);
            titleView.setText(title);
        }

        @Override
        public void setBackBtnClickListener(OnClickListener title) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(title);
        }
    };

    public TitleBarCallback getTitleListener() {
        return titleListener;
    }
}
