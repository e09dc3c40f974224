/*
 * Message dialog with an optional title and an optional back button, laid out in onCreate at 80%
 * of screen width. The five-argument constructor gives back and submit buttons with a confirm
 * listener but no title; the four-argument one gives a title and a submit button only, so its back
 * row is hidden and submit just dismisses.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.network.config.AppConfig;
import com.quanodex.platform.work.R;

public class LogoutDialog extends Dialog {

    private String content;
    private String backLabel;
    private String submitLabel;
    private TextView contentView;
    private TextView backView;
    private TextView submitView;
    private TextView titleView;
    private String title;
    
    private OnLogoutConfirmListener listener;

    public LogoutDialog(Context context, String content, String backLabel, String submitLabel, OnLogoutConfirmListener listener) {
        super(context, R.style.dialog);
        this.content = content;
        this.backLabel = backLabel;
        this.submitLabel = submitLabel;
        this.listener = listener;
    }
    public LogoutDialog(Context context,String title, String content, String submitLabel) {
        super(context, R.style.dialog);
        this.content = content;
        this.submitLabel = submitLabel; 
        this.title=title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View logoutView = LayoutInflater.from(getContext()).inflate(R.layout.logout_dialog, (ViewGroup) null);
        setContentView(logoutView);
        // Read after setContentView, which gives the view layout params that can then be widened.
        ViewGroup.LayoutParams params = logoutView.getLayoutParams();
        // Example: a 1080-pixel-wide screen gives a width of 864.
        params.width = (int) (AppConfig.Instance.getScreenWidth() * 0.8);
        logoutView.setLayoutParams(params);
        // Closing by an outside touch does not call the listener.
        setCanceledOnTouchOutside(true);

        contentView = (TextView) logoutView.findViewById(R.id.content);
        backView = (TextView) logoutView.findViewById(R.id.back);
        submitView = (TextView) logoutView.findViewById(R.id.submit);
        titleView=(TextView) logoutView.findViewById(R.id.title);
        contentView.setText(content);
        backView.setText(backLabel);
        submitView.setText(submitLabel);
        if (title == null) {
            titleView.setVisibility(View.GONE);
        }else{
            titleView.setText(title);
        }
        // A null back label hides the whole back row instead of showing an empty button.
        if (backLabel == null) {
        	findViewById(R.id.layout_back).setVisibility(View.GONE);
        } else {
        	findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

        		@Override
        		public void onClick(View v) {
        			dismiss();

        		}
        	});  
        }
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With a listener, onConfirm runs before the dismiss; without one, submit only
                // closes the dialog.
                if (listener != null) {
                    listener.onConfirm();
                }
                dismiss();

            }
        }); 
        
    }

    public interface OnLogoutConfirmListener {
        void onConfirm();
    }

}
