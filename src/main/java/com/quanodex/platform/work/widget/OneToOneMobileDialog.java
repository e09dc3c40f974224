package com.quanodex.platform.work.widget;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * Shows a contact's phone number with a button that opens the dialer on it.
 */
public class OneToOneMobileDialog extends BaseDialog {
    private TextView numberView;
    private String number;

    public OneToOneMobileDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_one_to_one_mobile);
        setCanceledOnTouchOutside(true);
        numberView = (TextView) findViewById(R.id.tv_mobile_number);
        findViewById(R.id.tv_mobile_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });
        findViewById(R.id.tv_mobile_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showMobile(String number) {
        this.number = number;
        numberView.setText(number);
        show();
    }
}
