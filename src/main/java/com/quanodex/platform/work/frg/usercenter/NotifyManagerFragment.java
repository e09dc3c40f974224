/*
 * Notification settings screen. The back button finishes the activity, and a switch swaps the
 * status label between its on and off text. The switch also shows or hides the entry to detailed
 * settings, which opens NotifySettingFragment inside EmptyActivity. The switch only changes what
 * is shown; nothing here stores the choice.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.ui.usercenter.NotifyManagerFragmentVu;

public class NotifyManagerFragment extends BaseBannerOnePagePresenterFragment<NotifyManagerFragmentVu> {
    @Override
    protected Class<NotifyManagerFragmentVu> getVuClass() {
        return NotifyManagerFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The listener fires only on later changes of the switch. Until the first toggle, the
        // status text and the entry's visibility are whatever the layout sets.
        vu.reportSwitcher.setOnCheckedChangeListener(checkedChangeListener);
        vu.notifySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = EmptyActivity.createIntent(getActivity(),NotifySettingFragment.class);
                startActivity(intent);
            }
        });
    }

    private CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checked makes the settings entry VISIBLE. Unchecked uses GONE, so the entry also
            // gives up its layout space.
            if(isChecked){
                vu.swticherStatus.setText("已开启");
                vu.notifySetting.setVisibility(View.VISIBLE);
            }else{
                vu.swticherStatus.setText("关闭");
                vu.notifySetting.setVisibility(View.GONE);
            }
        }
    };
}
