package com.quanodex.platform.work.frg.subsecribermanager;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.AppStart;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The customer screens as a user reaches them: log in as the consultant 李强 (13800000003, whose
 * menu grants the customer screens), 客户管理 on the workspace, then what the screens open. The
 * phone's call log is a device: DeviceCallLog stands in for it.
 */
final class CustomerScreens {
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private CustomerScreens() {
    }

    /** Logs in as the consultant and opens 客户管理, its first tab loaded. */
    static MultiSuperActivity openCustomerManager() throws Exception {
        MainActivity main = AppStart.logIn("13800000003", "123456");
        Intent intent = AppStart.openFromWorkspace(main, "客户管理");
        ActivityController<MultiSuperActivity> controller = Robolectric.buildActivity(MultiSuperActivity.class, intent).setup();
        OPENED.add(controller);
        MultiSuperActivity activity = controller.get();
        waitFor(() -> names(activity, 0).size() > 0);
        return activity;
    }

    static SubsecriberManagerFragment manager(MultiSuperActivity activity) {
        return (SubsecriberManagerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_subsecriber_manager);
    }

    /** The list of a tab (0 全部, 1 跟进中, 2 已签合同). */
    static ListView list(MultiSuperActivity activity, int tab) {
        Fragment page = manager(activity).getChildFragmentManager().getFragments().get(tab);
        return ((PullToRefreshListView) page.getView().findViewById(R.id.listview)).getRefreshableView();
    }

    /** The customer names a tab shows, in order. */
    static List<String> names(MultiSuperActivity activity, int tab) {
        List<String> names = new ArrayList<>();
        ListView list = list(activity, tab);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null) {
                names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.name)).getText().toString());
            }
        }
        return names;
    }

    /** Taps the row of the first tab showing this customer and opens its follow-up records. */
    static EmptyActivity openCustomer(MultiSuperActivity activity, String name) throws Exception {
        ListView list = list(activity, 0);
        int position = row(list, name);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return open(AppStart.nextStarted(activity));
    }

    /** The position in the list of the row showing this text (visible), or -1. */
    static int row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) != null && AppStart.texts(adapter.getView(i, null, list)).contains(text)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the row showing this text, once the list shows it. */
    static void tapRow(ListView list, String text) throws Exception {
        waitFor(() -> row(list, text) >= 0);
        int position = row(list, text);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** The texts of every row of the list (header rows and pull rows included). */
    static List<String> rowTexts(ListView list) {
        List<String> texts = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            texts.addAll(AppStart.texts(adapter.getView(i, null, list)));
        }
        return texts;
    }

    /** The follow-up records list of a customer's screen. */
    static ListView records(Activity notes) {
        return ((PullToRefreshListView) notes.findViewById(R.id.listview)).getRefreshableView();
    }

    /** The next activity started with this action (the dialer), passing over other starts. */
    static Intent nextStarted(Activity activity, String action) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            for (Intent intent = shadowOf(activity).getNextStartedActivity(); intent != null;
                 intent = shadowOf(activity).getNextStartedActivity()) {
                if (action.equals(intent.getAction())) {
                    found[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static EmptyActivity open(Intent intent) {
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /**
     * Closes the screens a test opened, the last first, as leaving them would: they stop
     * listening on the event buses, which live on between the tests of one JVM.
     */
    static void closeAll() {
        for (int i = OPENED.size() - 1; i >= 0; i--) {
            try {
                OPENED.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished
            }
        }
        OPENED.clear();
    }

    /** Hands the result the finished screen set to the screen that started it. */
    static void returnResult(Activity starter, Intent started, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished + " is still open");
        }
        shadowOf(starter).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** Picks the row showing this text in the list dialog on top. */
    static void pick(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(R.id.listView1);
        tapRow(list, text);
    }

    /** The row of a form list whose label is this. */
    static View formRow(Activity activity, int listId, String label) throws Exception {
        ListView list = (ListView) activity.findViewById(listId);
        waitFor(() -> formRowOrNull(list, label) != null);
        return formRowOrNull(list, label);
    }

    private static View formRowOrNull(ListView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.menu_item_txt);
            if (name != null && label.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Types into a form row's field as a finger would: focus first, then the text. */
    static void type(View row, String text) {
        TextView field = (TextView) row.findViewById(R.id.menu_item_value);
        field.requestFocus();
        field.setText(text);
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds: background work
     * (HTTP, uploads) posts back to it, some of it delayed.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** The phone's call log: the calls the device made, newest last. */
    public static class DeviceCallLog extends AppStart.DeviceProvider {
        static final List<Object[]> CALLS = new ArrayList<>();

        /** The device made a call to the number, this long (seconds), starting at date (ms). */
        static void called(String number, long seconds, long date) {
            CALLS.add(new Object[]{number, seconds, date});
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{CallLog.Calls.DURATION, CallLog.Calls.DATE});
            for (int i = CALLS.size() - 1; i >= 0; i--) {
                if (selectionArgs == null || CALLS.get(i)[0].equals(selectionArgs[0])) {
                    cursor.addRow(new Object[]{CALLS.get(i)[1], CALLS.get(i)[2]});
                }
            }
            return cursor;
        }
    }
}
