package com.quanodex.platform.work.frg.usercenter;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static com.quanodex.platform.work.UserCenterScreens.open;
import static com.quanodex.platform.work.UserCenterScreens.root;
import static com.quanodex.platform.work.UserCenterScreens.tab;
import static com.quanodex.platform.work.UserCenterScreens.tapAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WorkDiaryTest extends LoggedInTest {

    @Before
    public void start() throws Exception {
        tab(main, "我的", UserCenterFragment.class);
    }

    @Test
    public void aWrittenDiaryIsListedAndCanBeEdited() throws Exception {
        EmptyActivity diaries = tapAndOpen(main, "工作日志");
        ListView list = list(diaries);
        waitUntil(() -> rows(list) == 20);

        diaries.findViewById(R.id.ctb_btn_func).performClick();
        Intent addIntent = nextStarted(diaries);
        EmptyActivity add = open(addIntent);
        add.findViewById(R.id.ctb_btn_func).performClick();
        assertEquals(add.getString(R.string.diary_can_not_be_null), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.add_diary_content)).setText("回访三位家长");
        add.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        assertEquals(25, server.getStore().list("workDiaries").size());

        shadowOf(diaries).receiveResult(addIntent, Activity.RESULT_OK, null);
        waitUntil(() -> texts(list).contains("回访三位家长"));
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent editIntent = nextStarted(diaries);
        assertEquals("modify", editIntent.getStringExtra("type"));
        EmptyActivity edit = open(editIntent);
        assertTrue(texts(root(edit)).contains("编辑工作日志"));
        EditText text = (EditText) edit.findViewById(R.id.add_diary_content);
        assertEquals("回访三位家长", text.getText().toString());
        text.setText("回访三位家长，约好试听");
        edit.findViewById(R.id.ctb_btn_func).performClick();
        waitUntil(edit::isFinishing);
        JsonObject saved = server.getStore().find("workDiaries", "id", editIntent.getStringExtra("id"));
        assertEquals("回访三位家长，约好试听", saved.get("content").getAsString());
    }

    @Test
    public void afterLoadMoreATappedRowOfTheSecondPageIsTheOneEdited() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        for (JsonElement diary : server.getStore().list("workDiaries")) {
            String time = diary.getAsJsonObject().get("modifyTime").getAsString();
            diary.getAsJsonObject().addProperty("modifyTime", today + time.substring(10));
        }
        EmptyActivity diaries = tapAndOpen(main, "工作日志");
        ListView list = list(diaries);
        waitUntil(() -> rows(list) == 20);
        ((PullToRefreshListView) diaries.findViewById(R.id.listview)).setLoadingMore();
        waitUntil(() -> rows(list) == 23);

        // row 22 (after the header) is the 22nd newest diary: d02
        list.performItemClick(null, 22, 0);
        Intent edit = nextStarted(diaries);
        assertEquals("d02", edit.getStringExtra("id"));
        assertEquals("1月2日：完成学员回访，整理课表。", edit.getStringExtra("content"));
        assertFalse(diaries.isFinishing());
    }

    private static ListView list(EmptyActivity activity) {
        return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
    }

    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount();
    }
}
