/*
 * Shows a one-field form for a document description under a title bar with a save button, and
 * keeps a remaining-character counter and the save button's enabled state in step with the text.
 * inflateContent and inflateTitleBar each fill a stub and then look up views through rootView. The
 * titleBar callbacks and getInputText therefore work only after both have run.
 */
package com.quanodex.platform.work.view.studentmanger;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.SubscriberFormHost.TitleBarCallback;
import com.quanodex.platform.work.mvp.BaseVu;

/**
 * 功能：填写文档描述
 */

public class DocDescriberView extends BaseVu {

    private TextView            recordNum;
    private EditText            input;

    public TitleBarCallback getTitleBar() {
        return titleBar;
    }

    /**
     * Each call looks its button up in rootView again, so the title bar layout must already be
     * inflated; before that, findViewById returns null.
     */
    private TitleBarCallback titleBar = new TitleBarCallback() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            rootView.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener onClickListener) {
            rootView.findViewById(R.id.ctb_btn_func).setOnClickListener(onClickListener);
        }
    };

    @Override
    protected void inflateContent(ViewStub inflatedView) {
        inflatedView.setLayoutResource(R.layout.fragment_filedocdescriber);
        inflatedView.inflate();
        // These lookups come after inflate because the ids exist in rootView only once the stub
        // has been replaced by its layout.
        input = (EditText)rootView.findViewById(R.id.input);
        recordNum = (TextView)rootView.findViewById(R.id.recordNum);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The int is concatenated with an empty string so setText gets a CharSequence;
                // setText(int) would read the number as a resource id. With 7 characters typed,
                // the counter shows 13.
                recordNum.setText(20 - editable.length() + "");
                // The save button is updated only after a text change, so before any typing it
                // keeps the state the layout gives it.
                if (editable.length() == 0) {
                    ((TextView) rootView.findViewById(R.id.ctb_btn_func)).setEnabled(false);
                } else {
                    ((TextView) rootView.findViewById(R.id.ctb_btn_func)).setEnabled(true);
                }
            }
        });
    }

    public String getInputText() {
        return input.getText().toString();
    }

    @Override
    protected void inflateTitleBar(ViewStub inflatedView) {
        inflatedView.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        inflatedView.inflate();
        ((TextView) rootView.findViewById(R.id.ctb_btn_func)).setText(R.string.save);
        ((TextView) rootView.findViewById(R.id.ctb_title_label)).setText(R.string.recordDec);
    }
}
