package com.quanodex.platform.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prileria.android.auth.AuthenticateManager;
import com.quanodex.ecdemo.ui.ChatHelper;
import com.quanodex.platform.work.api.WorkService;
import com.quanodex.platform.work.core.Prefs;
import com.quanodex.platform.work.utils.PrefsUtils;

import eduboss.standin.StandInServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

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
}
