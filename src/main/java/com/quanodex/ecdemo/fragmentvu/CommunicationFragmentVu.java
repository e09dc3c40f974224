/*
 * Wraps the communication screen's title bar and content. inflateTitleBar inflates the tab bar and
 * looks up radioGroup, and inflateContent inflates the empty content layout and binds
 * groupChatBtn. setTabChangeListener then takes the first two radio buttons as the tabs.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.ViewStub;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.layouts.CheckGroup;
import com.quanodex.baishi.work.R;
import com.quanodex.platform.work.mvp.BaseVu;

public class CommunicationFragmentVu extends BaseVu {
    @Bind(R.id.addBtn)
    public ImageButton groupChatBtn;

    public RadioGroup radioGroup;
    private RadioButton firstTab;
    private RadioButton secondTab;

    public void selectFirstTab() {
        secondTab.setChecked(false);
        firstTab.setChecked(true);
    }

    public void selectSecondTab() {
        firstTab.setChecked(false);
        secondTab.setChecked(true);
    }

    /**
     * Must run after inflateTitleBar has set radioGroup and before selectFirstTab, selectSecondTab
     * or setTabsEnabled, which all use the two tab fields assigned here; children 0 and 1 must be
     * RadioButtons or the casts throw.
     */
    public void setTabChangeListener(CheckGroup.OnCheckGroupChangeListener groupListener, CompoundButton.OnCheckedChangeListener itemListener) {
        CheckGroup checkGroup = new CheckGroup();
        checkGroup.setOnChangeListener(groupListener);
        firstTab = (RadioButton) radioGroup.getChildAt(0);
        checkGroup.addButton(firstTab, itemListener);
        secondTab = (RadioButton) radioGroup.getChildAt(1);
        checkGroup.addButton(secondTab, itemListener);
    }

    @Override
    protected void inflateContent(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.f_emptycontent);
        viewStub.inflate();
        // Binding comes after the inflate because the required addBtn lookup fails if the view is
        // not yet in rootView.
        ButterKnife.bind(this, rootView);
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_communication);
        viewStub.inflate();
        radioGroup = (RadioGroup) rootView.findViewById(R.id.radioGroup);
    }

    public void setTabsEnabled(boolean enabled) {
        firstTab.setEnabled(enabled);
        secondTab.setEnabled(enabled);
    }
}
