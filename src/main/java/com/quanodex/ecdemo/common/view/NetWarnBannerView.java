package com.quanodex.ecdemo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanodex.baishi.work.R;

/**
 * Banner over the conversation list telling the IM connection's trouble: a text, with a spinner
 * while connecting. Hidden while connected.
 */
public class NetWarnBannerView extends LinearLayout {

    private final ProgressBar progressBar;
    private final TextView textView;

    public NetWarnBannerView(Context context) {
        this(context, null);
    }

    public NetWarnBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.color.im_warning_bg);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        setClickable(true);
        progressBar = new ProgressBar(context);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        addView(progressBar, new LayoutParams(size, size));
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setNetWarnText(String text) {
        textView.setText(text);
    }

    /**
     * Shows the banner, with the spinner while connecting.
     */
    public void showWarning(boolean connecting) {
        progressBar.setVisibility(connecting ? View.VISIBLE : View.GONE);
        setVisibility(View.VISIBLE);
    }

    public void hideWarning() {
        setVisibility(View.GONE);
    }
}
