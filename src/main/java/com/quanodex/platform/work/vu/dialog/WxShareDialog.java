package com.quanodex.platform.work.vu.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.quanodex.platform.work.R;

/**
 * Bottom share sheet of the web pages: share to a WeChat friend, or cancel.
 */
public class WxShareDialog extends Dialog {

    public interface WxShareListener {
        void onWeixinShare();

        void onCancel();
    }

    private WxShareListener listener;

    public WxShareDialog(Activity activity) {
        super(activity, R.style.dialog);
    }

    public void setListener(WxShareListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wx_share);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        findViewById(R.id.wx_share_wechat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onWeixinShare();
                }
            }
        });
        findViewById(R.id.wx_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
