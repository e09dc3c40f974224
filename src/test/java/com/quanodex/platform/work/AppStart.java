package com.quanodex.platform.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.auth.AuthenticateManager;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.utils.PrefsUtils;

import eduboss.standin.StandInServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The host's part of a start: Robolectric has started the app once with no saved settings; this
 * starts the stand-in server, saves it as the SAT server the way the login screen's environment
 * dialog does, and starts the app again, as that dialog asks the user to.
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
        Prefs.getInstance().clear2();
        ChatHelper.release();
        AuthenticateManager.getManager().reset();
        return server;
    }

    /** Logs in through the login screen and returns the main screen it opens, its workspace loaded. */
    public static MainActivity logIn(String account, String password) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(account);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.email_sign_in_button).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(login)).setup().get();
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

    /** Taps the cell of the nearest list or grid that holds this view, as a finger would. */
    private static void clickGridItem(View item) {
        View child = item;
        while (child.getParent() instanceof View && !(child.getParent() instanceof android.widget.AdapterView)) {
            child = (View) child.getParent();
        }
        android.widget.AdapterView<?> grid = (android.widget.AdapterView<?>) child.getParent();
        int position = grid.getPositionForView(child);
        grid.performItemClick(child, position, grid.getItemIdAtPosition(position));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds (background work such as HTTP calls posts back to it). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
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
