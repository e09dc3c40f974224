/*
 * Entry screen with three items. The notice item and the remind item both open
 * RemindNoticeFragment inside EmptyActivity; they differ only in the session type and title extras
 * they send. The message-list item opens a web page in EmptyWebViewActivity. A WORK_REMIND boolean
 * extra on the hosting intent sets the initial badge, and opening the message list hides the
 * badge.
 */
package com.quanodex.platform.work.frg.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.entity.SessionType;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.notice.view.MessageEntryView;

public class PushMessageFragment extends BaseBannerOnePagePresenterFragment<MessageEntryView> {
    @Override
    protected Class<MessageEntryView> getVuClass() {
        return MessageEntryView.class;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The items are looked up, then bound, and only then given click listeners.
        vu.findItems();
        vu.bindItems();
        vu.setItemClickListeners(onNoticeClick, onRemindClick, onMessageListClick);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            // The badge is changed only when the extra is present; otherwise the view keeps its
            // default badge state.
            if (intent.hasExtra("WORK_REMIND")) {
                boolean yesOrNo = intent.getBooleanExtra("WORK_REMIND", false);
                vu.showBadge(yesOrNo);
            }
        }
    }

    View.OnClickListener onNoticeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", RemindNoticeFragment.class.getName());
            // RemindNoticeFragment throws if sessionId_key is absent, so an empty value is sent
            // just to satisfy the presence check.
            intent.putExtra("sessionId_key", "");
            intent.putExtra("sessionType_key", SessionType.Notice.getValue());
            intent.putExtra("sessionNameType_key", "校区公告");
            startActivity(intent);
        }
    };
    View.OnClickListener onRemindClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", RemindNoticeFragment.class.getName());
            intent.putExtra("sessionId_key", "");
            intent.putExtra("sessionType_key", SessionType.Remind.getValue());
            intent.putExtra("sessionNameType_key", "提醒通知");
            startActivity(intent);
        }
    };
    View.OnClickListener onMessageListClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyWebViewActivity.class);
            // A page name is handed to the web view activity through this extra.
            intent.putExtra("key_webview_loadurl", "message-list.html");
            startActivity(intent);
            // The badge is hidden as soon as the message-list activity is launched, without
            // waiting for any result.
            refreshBadge();
        }
    };

    private void refreshBadge() {
        // This guards against a view that has not been created yet.
        if (vu != null) {
            vu.hideBadge(false);
        }
    }
}
