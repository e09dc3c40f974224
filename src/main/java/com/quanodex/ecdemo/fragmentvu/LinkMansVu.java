/*
 * Uses the same customer layout and the same three bound widgets as LinkCustormersFragmentVu. The
 * content is inflated once loading is ready, and there is no title bar.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.baishi.work.R;
import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.platform.work.mvp.LoadingStubView;
import com.quanodex.platform.work.widget.PinnedPullTorefreshListView;

public class LinkMansVu extends LoadingStubView {
    @Bind(R.id.pinnedPullTorefreshListView)
    public PinnedPullTorefreshListView mListView;
    @Bind(R.id.mLetterListView)
    public BladeView bladeView;
    @Bind(R.id.empty_contact_tv)
    public TextView emptyView;

    @Override
    protected void onLoadingViewReady(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.link_custormer_layout);
        viewStub.inflate();
        // Binding runs after the inflate so that the list, index and empty text are present under
        // rootView.
        ButterKnife.bind(this, rootView);
    }

    /**
     * Empty, so this screen adds no title bar layout.
     */
    @Override
    protected void inflateTitleBar(ViewStub viewStub) {

    }
}
