package com.quanodex.platform.work.frg.notice;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.UserCenterScreens.fragment;
import static com.quanodex.platform.work.UserCenterScreens.open;
import static com.quanodex.platform.work.UserCenterScreens.root;
import static com.quanodex.platform.work.UserCenterScreens.tapAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.frg.WorkSpaceFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NoticesTest extends LoggedInTest {
    private EmptyActivity entry;

    @Before
    public void start() throws Exception {
        fragment(main, WorkSpaceFragment.class).getView().findViewById(R.id.ctb_btn_func).performClick();
        Intent intent = nextStarted(main);
        assertEquals(PushMessageFragment.class.getName(), intent.getStringExtra("cls"));
        entry = open(intent);
    }

    @Test
    public void campusNoticesOfTheUsersInstitutionOpenWithTheirContent() throws Exception {
        assertTrue(texts(root(entry)).containsAll(Arrays.asList("校区公告", "提醒", "工作提醒")));
        EmptyActivity notices = tapAndOpen(entry, "校区公告");
        ListView list = list(notices);
        waitUntil(() -> rows(list) == 3);
        assertEquals(Arrays.asList("2024-01-20 09:00:00", "寒假放假安排"), texts(list).subList(0, 2));
        assertFalse(texts(list).contains("其他机构的公告"));

        list.getChildAt(1).findViewById(R.id.remind_click).performClick();
        Intent intent = nextStarted(notices);
        assertEquals(NoticeDetailsFragment.class.getName(), intent.getStringExtra("cls"));
        assertEquals("n01", intent.getStringExtra("record_id_key"));
        EmptyActivity details = open(intent);
        WebView page = (WebView) details.findViewById(R.id.webView);
        waitUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals("<h3>寒假放假安排</h3><p>1月25日起放寒假，2月15日开学。</p>", shadowOf(page).getLastLoadDataWithBaseURL().data);
    }

    @Test
    public void remindersPageByTwentyAndFilterByChildType() throws Exception {
        EmptyActivity reminders = tapAndOpen(entry, "提醒");
        ListView list = list(reminders);
        waitUntil(() -> rows(list) == 20);
        ((PullToRefreshListView) reminders.findViewById(R.id.listview)).setLoadingMore();
        waitUntil(() -> rows(list) == 23);

        reminders.findViewById(R.id.ctb_title_label).performClick();
        PopupWindow filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        filter.getContentView().findViewById(R.id.pop_contract).performClick();
        waitUntil(() -> rows(list) == 2);
        assertEquals("签订合同 ", ((android.widget.TextView) reminders.findViewById(R.id.ctb_title_label)).getText().toString());
        assertFalse(filter.isShowing());
    }

    private static ListView list(EmptyActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    /** Rows of the list's adapter, without the pull-to-refresh header. */
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }
}
