/*
 * Shows the details of one campus notice. onCreate reads the record id from the hosting activity's
 * intent. onActivityCreated sets a title with a back action and starts the request. The single
 * detailsSubscriber field then receives the response and either renders it or shows its message in
 * a toast. The record id must be set before loadDetails runs, because the request provider reads
 * it. onDestroy passes the subscriber to TaskUtils.unsubscribe before the base teardown.
 */
package com.quanodex.platform.work.frg.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.prileria.android.util.LifecycleUtil;
import com.prileria.android.util.TaskUtils;
import com.quanodex.platform.work.api.LoadingSubscriber;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.entity.NoticeDetails;
import com.quanodex.platform.work.inter.RequestProvider;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.RequestManager2;
import com.quanodex.platform.work.utils.UserSession;
import com.quanodex.platform.work.notice.view.NoticeDetailsView;

public class NoticeDetailsFragment extends BaseBannerOnePagePresenterFragment<NoticeDetailsView> {

    private String recordId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // With a null intent, recordId stays null and nothing is thrown.
        if (intent != null) {
            // The extra only has to be present; if it is missing, fragment creation fails with an
            // exception.
            if (intent.hasExtra("record_id_key")) {
                recordId = intent.getStringExtra("record_id_key");
            } else {
                throw new IllegalArgumentException("recordId is null ");
            }
        }
    }

    @Override
    protected Class<NoticeDetailsView> getVuClass() {
        return NoticeDetailsView.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The back arrow finishes the whole hosting activity, not just this fragment.
        vu.setTitleWithBack("校区公告", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        loadDetails();
    }

    /**
     * 加载详情
     */
    private void loadDetails() {
        RequestManager2.getInstance().request(getContext(), detailsSubscriber, new RequestProvider<NoticeDetails>() {
            @Override
            public rx.Observable<NoticeDetails> getObservable() {
                // The observable is built when RequestManager2 asks for it, so it uses the
                // recordId and session token as they are at that moment.
                return WorkService.getInstance().getNoticeDetails(recordId, UserSession.getInstance().getToken());
            }
        });
    }

    /**
     * A single subscriber instance is shared by every request from this fragment and is released
     * in onDestroy.
     */
    LoadingSubscriber<NoticeDetails> detailsSubscriber = new LoadingSubscriber<NoticeDetails>() {
        @Override
        public void onNext(NoticeDetails response) {
            super.onNext(response);
            // The view is updated only while both the activity and this fragment are still active,
            // so a response that arrives after leaving the screen is dropped.
            if (!LifecycleUtil.isActivityInactive(getActivity()) && !LifecycleUtil.isFragmentInactive(NoticeDetailsFragment.this)) {
                if (response.isSuccess()) {
                    vu.showDetails(response);
                } else {
                    // A failed response shows the server's result message instead of the details.
                    Toast.makeText(getActivity(), response.getResultMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        TaskUtils.unsubscribe(detailsSubscriber);

        super.onDestroy();
    }
}
