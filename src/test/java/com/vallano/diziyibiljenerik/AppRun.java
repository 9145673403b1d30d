package com.vallano.diziyibiljenerik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import appsserver.AppsServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.file.Paths;
import java.util.concurrent.ThreadPoolExecutor;

/** Runs the app as the launcher does: starts activities and lets their background tasks finish. */
public final class AppRun {
    private AppRun() {
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the apps server replacement and points the app's HTTP at it. */
    public static AppsServer server() throws IOException {
        // Port 0 lets the system pick a free port.
        AppsServer server = new AppsServer(0, Paths.get("stubs/appsserver"));
        proxy(server.port());
        return server;
    }

    /** Points the app's HTTP at a port where nothing answers. */
    public static void noServer() throws IOException {
        // Binding port 0 and closing at once leaves a port with no listener, so the app's
        // connections are refused straight away.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        proxy(socket.getLocalPort());
    }

    private static void proxy(int port) {
        // HttpURLConnection reads these JVM-wide properties. Every http request, whatever host it
        // names, goes to this port until they are set again.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", Integer.toString(port));
    }

    /** First launch: SplashScreen seeds the game, then HomePage opens and loads. */
    public static HomePage homePage() throws InterruptedException {
        // SplashScreen seeds the database in a task that then starts HomePage. HomePage's own load
        // needs a second wait.
        SplashScreen splash = launch();
        finishTasks();
        HomePage home = open(splash, HomePage.class);
        finishTasks();
        return home;
    }

    public static SplashScreen launch() {
        return Robolectric.buildActivity(SplashScreen.class).setup().get();
    }

    /** Waits for the AsyncTasks on real threads, then runs their onPostExecute. */
    public static void finishTasks() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // At most 1000 rounds of 10 ms, about 10 s, before failing.
        for (int i = 0; i < 1000; i++) {
            // Idling first runs onPostExecute for finished tasks. That can queue new tasks, so the
            // check needs pool and looper empty together.
            shadowOf(Looper.getMainLooper()).idle();
            if (pool.getActiveCount() == 0 && pool.getQueue().isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("background tasks still running");
    }

    /** Opens the activity that "from" started last, as Android would. */
    public static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A null intent, meaning nothing was started, throws here before the class check.
        if (!intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("started " + intent.getComponent());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
