/*
 * Shows one notice's HTML body in a WebView under a back-button title bar, whose text and back
 * action the caller supplies.
 */
package com.quanodex.platform.work.notice.view;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.NoticeDetails;
import com.quanodex.platform.work.mvp.BaseVu;

public class NoticeDetailsView extends BaseVu {

    private WebView webView;

    @Override
    protected void inflateContent(ViewStub content) {
        content.setLayoutResource(R.layout.fragment_noticy_details_msg);
        content.inflate();
        // Cached so showDetails can load content without another lookup. It stays null until the
        // content stub is inflated.
        webView = (WebView) view.findViewById(R.id.webView);
    }

    @Override
    protected void inflateTitleBar(ViewStub title) {
        title.setLayoutResource(R.layout.c_titlebar_back_2);
        title.inflate();
    }

    public void setTitleWithBack(String title, View.OnClickListener onClickListener) {
        TextView tv = (TextView) view.findViewById(R.id.ctb_title_label);
        tv.setText(title);
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
    }

    public void showDetails(NoticeDetails infos) {
        // Null details or empty content leave whatever the WebView already shows. Otherwise the
        // HTML string is loaded as UTF-8 with no base URL.
        if (infos != null && !TextUtils.isEmpty(infos.getContent())) {
            webView.loadDataWithBaseURL(null, infos.getContent(), "text/html",
                    "utf-8", null);
        }
    }
}
