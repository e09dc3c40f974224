/*
 * Builds the screen for creating a group chat, with an empty content area and a title bar that has
 * a text view on each side and a title. The content step binds the title-bar views and turns the
 * right text view into a green, disabled confirm button. Another part of the code is expected to
 * enable it later.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;
import com.quanodex.platform.work.mvp.BaseVu;

public class CreateGroupChatFragmentVu extends BaseVu {
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    @Override
    protected void inflateContent(ViewStub viewStub) {
        // Inflates the empty content layout into the stub before binding, so that the bind sees
        // the completed hierarchy.
        viewStub.setLayoutResource(R.layout.f_emptycontent);
        viewStub.inflate();
        // The bind requires ctb_btn_back, ctb_title_label and ctb_btn_func to be findable under
        // rootView at this point. Whatever layouts supply them must already be inflated when
        // inflateContent runs.
        ButterKnife.bind(this, rootView);

        ctb_btn_func.setVisibility(View.VISIBLE);
        ctb_btn_func.setBackgroundResource(R.drawable.btn_style_green);
        // The minimum height and width come from dimension resources converted to whole pixels, so
        // the button keeps a consistent size across screen densities.
        ctb_btn_func.setMinHeight(rootView.getContext().getResources().getDimensionPixelOffset(R.dimen.SmallButtonHeight));
        ctb_btn_func.setMinWidth(rootView.getContext().getResources().getDimensionPixelOffset(R.dimen.btn_topbar_minwidth));
        ctb_btn_func.setText("确定");
        ctb_btn_func.setTextSize(14f);
        // The button starts disabled, so nothing can be confirmed until other code calls
        // setEnabled(true).
        ctb_btn_func.setEnabled(false);
    }

    @Override
    protected void inflateTitleBar(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        viewStub.inflate();
    }
}
