package com.quanodex.platform.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prileria.android.auth.AuthenticateManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.utils.PrefsUtils;

import eduboss.standin.StandInServer;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The host's part of a start: Robolectric has started the app once with no saved settings; this
 * starts the stand-in server, saves it as the SAT server the way the login screen's environment
 * dialog does, and starts the app again, as that dialog asks the user to. Also what the tests then do
 * on the screens as a finger would: find and tap texts, rows of lists, sliding menus, dialogs, searches.
 */
public final class AppStart {
    private AppStart() {
    }

    public static StandInServer pointAppAtStandInServer() throws IOException {
        StandInServer server = StandInServer.start(0);
        PrefsUtils.putString("custom_environment", server.getUrl());
        PrefsUtils.putString("environment", "SAT");
        RuntimeEnvironment.getApplication().onCreate();
        // Statics live on between the tests of one JVM, not between two runs of the app: log out
        // as the app's own logout does (SettingFragment), which also drops the client built for
        // the previous server.
        WorkService.resetInstance();
        Prefs.getInstance().clearAll();
        ChatHelper.release();
        AuthenticateManager.getManager().reset();
        return server;
    }

    /** Logs in through the login screen and returns the main screen it opens, its workspace loaded. */
    public static MainActivity logIn(String account, String password) throws Exception {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.email)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
        // the login screen has finished itself: the system destroys it
        controller.pause().stop().destroy();
        waitUntil(() -> !texts(main.findViewById(R.id.lv_workspace_layout)).isEmpty());
        return main;
    }

    /** Taps the workspace entry with this label and returns the intent it starts. */
    public static Intent openFromWorkspace(MainActivity main, String label) throws Exception {
        View entry = find(main.findViewById(R.id.lv_workspace_layout), label);
        if (entry == null) {
            throw new AssertionError("no workspace entry " + label);
        }
        clickGridItem(entry);
        return nextStarted(main);
    }

    /** Logs in as 张磊 and starts the screen the workspace entry with this label opens. */
    public static ActivityController<EmptyActivity> logInAndOpen(String label) throws Exception {
        MainActivity main = logIn("13800000001", "123456");
        return Robolectric.buildActivity(EmptyActivity.class, openFromWorkspace(main, label)).setup();
    }

    /** Taps the cell of the nearest list or grid that holds this view, as a finger would. */
    public static void clickGridItem(View item) {
        View child = item;
        while (child.getParent() instanceof View && !(child.getParent() instanceof AdapterView)) {
            child = (View) child.getParent();
        }
        AdapterView<?> grid = (AdapterView<?>) child.getParent();
        int position = grid.getPositionForView(child);
        grid.performItemClick(child, position, grid.getItemIdAtPosition(position));
    }

    /** The first view under view (itself included, depth first) that matches, or null. */
    public static View find(View view, Predicate<View> match) {
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The TextView under view showing exactly this text, or null. */
    public static TextView find(View view, String text) {
        return (TextView) find(view, candidate -> shows(candidate, text));
    }

    /** The TextView under root showing exactly this text, it and every view up to root visible, or null. */
    public static TextView findVisible(View root, String text) {
        return (TextView) find(root, view -> shows(view, text) && visibleUpTo(root, view));
    }

    private static boolean visibleUpTo(View root, View view) {
        for (View inside = view; inside.getVisibility() == View.VISIBLE; inside = (View) inside.getParent()) {
            if (inside == root) {
                return true;
            }
        }
        return false;
    }

    /** Taps the visible view with this text, or the nearest clickable view holding it (a menu row). */
    public static void tap(View root, String text) {
        View view = findVisible(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
    }

    /** Whether the view is a TextView showing exactly this text. */
    public static boolean shows(View view, String text) {
        return view instanceof TextView && text.equals(((TextView) view).getText().toString());
    }

    /** The row (a child of the list or grid, or of a pull-to-refresh one's inner view) holding this text. */
    public static View row(View list, String text) {
        ViewGroup rows = (ViewGroup) (list instanceof PullToRefreshBase ? ((PullToRefreshBase<?>) list).getRefreshableView() : list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (texts(rows.getChildAt(i)).contains(text)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(list));
    }

    /** Taps the item of a list or grid (or pull-to-refresh list) showing this text, as a finger would. */
    public static void clickItem(View list, String text) {
        clickGridItem(row(list, text));
    }

    /** The list of the screen's view-pager page at this tab (its fragment tagged "mainfragment" holds the pager). */
    public static View page(EmptyActivity screen, int index) throws Exception {
        Fragment host = screen.getSupportFragmentManager().findFragmentByTag("mainfragment");
        Fragment[] page = new Fragment[1];
        waitUntil(() -> (page[0] = host.getChildFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index)) != null && page[0].getView() != null);
        return page[0].getView().findViewById(R.id.listview);
    }

    /** The sliding-menu page holding this view. */
    public static View menuPage(View inside) {
        View view = inside;
        while (!(view.getParent() instanceof SlidingMenuView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Lets the delayed work (popups built after 500 ms, menu animations) run. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The view with this id in the dialog showing it (the last shown), waiting for that dialog. */
    public static View shownDialogView(int id) throws Exception {
        View[] found = new View[1];
        waitUntil(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog.findViewById(id);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Types the keyword into a search screen's field and presses Enter, as the keyboard's search key does. */
    public static void searchFor(Activity search, String keyword) {
        EditText field = (EditText) search.findViewById(R.id.search_edit);
        field.setText(keyword);
        field.requestFocus();
        shadowOf(search).setCurrentFocus(field);
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    /**
     * Runs the main looper until the condition holds (background work such as HTTP calls posts back to it).
     * A condition that fails an assertion (e.g. a row not there while its list reloads) is asked again until
     * the time is up, and then that failure is thrown.
     */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!holds(condition, end)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static boolean holds(Callable<Boolean> condition, long end) throws Exception {
        try {
            return condition.call();
        } catch (AssertionError notYet) {
            if (System.currentTimeMillis() > end) {
                throw notYet;
            }
            return false;
        }
    }

    /** The activity the given one started last, waiting for it. */
    public static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The texts of the visible TextViews under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** A device's content provider that only answers queries. */
    public abstract static class DeviceProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }
}
