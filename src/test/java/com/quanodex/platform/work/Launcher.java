package com.quanodex.platform.work;

import static com.quanodex.platform.work.AppStart.nextStarted;
import static com.quanodex.platform.work.AppStart.texts;
import static com.quanodex.platform.work.AppStart.waitUntil;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import eduboss.standin.StandInServer;

import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): the host's part only. Starts the stand-in server, points the app at
 * it, builds the manifest's launcher activity, lets the splash finish, then prints the texts of the
 * screen it leads to and writes a picture of it to target/launcher.png.
 * Run: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        StandInServer server = AppStart.pointAppAtStandInServer();
        try {
            Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
            Class<? extends Activity> launcherClass = Class.forName(launchers.get(0).activityInfo.name).asSubclass(Activity.class);
            Activity splash = Robolectric.buildActivity(launcherClass, main).setup().get();
            Intent next = nextStarted(splash);
            Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            View root = screen.getWindow().getDecorView();
            waitUntil(() -> root.getWidth() > 0);
            System.out.println("Screen: " + screen.getClass().getSimpleName());
            System.out.println("Shows: " + texts(root));
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/launcher.png")) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } finally {
            server.stop();
        }
    }
}
