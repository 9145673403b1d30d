package com.vallano.diziyibiljenerik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.view.PixelCopy;
import android.view.View;

import appsserver.AppsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * The start: does the host's part under Robolectric. It starts the apps server replacement and
 * points the app at it, launches the manifest's launcher activity as Android would, opens each
 * activity that it starts until HomePage is up, and writes a screenshot of each screen under
 * target/screenshots. Not a test: run it with mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Port 0 gives a free port. The proxy properties send the app's http hosts to it.
        AppsServer server = new AppsServer(0, Paths.get("stubs/appsserver"));
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(server.port()));
        Intent intent = AppRun.app().getPackageManager().getLaunchIntentForPackage(AppRun.app().getPackageName());
        Activity activity = null;
        // Follows each started activity until HomePage. Stops early if one starts nothing.
        while (!(activity instanceof HomePage)) {
            // The class comes from the intent, so whatever launcher activity the manifest names is
            // run.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(type, intent).setup().get();
            screenshot(activity);
            AppRun.finishTasks();
            intent = shadowOf(activity).getNextStartedActivity();
            if (intent == null) {
                break;
            }
        }
        // 30 rounds of 100 ms on the main clock, 3 s in all. The sleeps let background loads such
        // as images post their results before the last shot.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        screenshot(activity);
        server.stop();
    }

    private static void screenshot(Activity activity) throws Exception {
        // Runs pending layout, so the decor view has its size.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // createBitmap throws when the view has zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        PixelCopy.request(activity.getWindow(), bitmap, result -> { }, new Handler(Looper.getMainLooper()));
        // Idling delivers the copy. The callback ignores its result.
        shadowOf(Looper.getMainLooper()).idle();
        // One file per class. HomePage is shot twice, and the later shot replaces the first.
        File file = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }
}
