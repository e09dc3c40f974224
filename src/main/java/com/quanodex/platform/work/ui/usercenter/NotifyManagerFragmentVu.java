package com.quanodex.platform.work.ui.usercenter;

import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseVu;

public class NotifyManagerFragmentVu extends BaseVu {

    @Bind(R.id.cb_check_box)
    public Switch   reportSwitcher;

    @Bind(R.id.tv_1)
    public TextView swticherStatus;

    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;

    @Bind(R.id.ctb_title_label)
    public TextView          ctbTitleLabel;

    @Bind(R.id.setting_switch)
    public RelativeLayout    notifySetting;

    @Override
    protected void inflateContent(ViewStub paramViewStub) {
        paramViewStub.setLayoutResource(R.layout.notify_manager_layout);
        paramViewStub.inflate();
        // Binding runs only after the body layout is inflated (the title bar came first), so the
        // views of both stubs are under rootView; a missing id fails the bind.
        ButterKnife.bind(this, rootView);
        ctbTitleLabel.setText("提醒");
    }

    @Override
    protected void inflateTitleBar(ViewStub paramViewStub) {
        paramViewStub.setLayoutResource(R.layout.c_titlebar_l_tv);
        paramViewStub.inflate();
    }

}
