package com.quanodex.platform.work.frg.classconsum;

import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.test.platform.app.InstrumentationRegistry;

import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.LoggedInTest;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.utils.DateUtils2;
import com.quanodex.platform.work.view.consume.LoadMoreStickyListHeadersListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The teacher's class consumption. No line of the app opens ClassComsumeFragment, so it is
 * started as its code expects: in EmptyActivity ("cls"), with the optional "courseType" extra.
 * 张磊 (1001) teaches 陈晓雨 数学 every day and the 初二数学提高班 at weekends (school.json).
 */
@RunWith(RobolectricTestRunner.class)
public class ClassConsumeTest extends LoggedInTest {

    @After
    public void stop() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
    }

    @Test
    public void consumptionByMonthNewestFirstWithEarlierMonthsOnLoadMore() throws Exception {
        // a finger user: the list keeps no keyboard selection (which would follow the footer to the end)
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        ActivityController<EmptyActivity> oneToOne = open(null);
        View list = oneToOne.get().findViewById(R.id.listview);
        Calendar month = Calendar.getInstance();
        String thisMonth = new SimpleDateFormat("yyyy年MM月").format(month.getTime());
        waitUntil(() -> texts(list).contains(DateUtils2.getCurrentDate()));
        assertTrue(texts(oneToOne.get().findViewById(R.id.ctb_title_label)).contains("一对一课消"));
        // the month's section with its hours, its weeks ("MM.dd-MM.dd") each with their hours
        List<String> shown = texts(list);
        assertTrue(shown.get(shown.indexOf(thisMonth) + 1).matches("[0-9.]+课时"));
        assertTrue(shown.get(0).matches("\\d\\d\\.\\d\\d-\\d\\d\\.\\d\\d") && shown.get(1).matches("[0-9.]+课时"));
        assertTrue(texts(list).contains("陈晓雨\u00a0-\u00a0初二\u00a0数学"));

        month.add(Calendar.MONTH, -1);
        String lastMonth = new SimpleDateFormat("yyyy年MM月").format(month.getTime());
        LoadMoreStickyListHeadersListView consumes = (LoadMoreStickyListHeadersListView) list;
        waitUntil(() -> {
            consumes.setSelection(consumes.getCount() - consumes.getFooterViewsCount() - 1);
            return texts(list).contains(lastMonth);
        });
        oneToOne.pause().stop().destroy();

        ActivityController<EmptyActivity> miniClass = open(ClassComsumeFragment.ConsumeCourseType.MINICLASS);
        View miniList = miniClass.get().findViewById(R.id.listview);
        waitUntil(() -> texts(miniList).contains("初二数学提高班 - 出勤11/12人"));
        assertTrue(texts(miniClass.get().findViewById(R.id.ctb_title_label)).contains("小班课消"));
        miniClass.pause().stop().destroy();
    }

    private ActivityController<EmptyActivity> open(ClassComsumeFragment.ConsumeCourseType type) {
        Intent intent = EmptyActivity.createIntent(main, ClassComsumeFragment.class);
        if (type != null) {
            intent.putExtra("courseType", type);
        }
        return Robolectric.buildActivity(EmptyActivity.class, intent).setup();
    }
}
