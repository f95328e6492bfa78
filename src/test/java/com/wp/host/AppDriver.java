/*
 * Helpers that run the app under Robolectric as a device would. startServer starts the local API
 * server and publishes its URL in net.base_url. resetRouter sets ARouter up again for the test's
 * Application. launch resolves the manifest's launcher activity, and follow keeps building
 * whatever activity the application or the current activity starts until none is started. waitFor
 * and run advance the main looper while also sleeping in real time, because network answers arrive
 * from other threads.
 */
package com.wp.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import apiserver.ApiServer;

/** Runs the app as Android would under Robolectric: the API server stand-in, the launcher from the manifest, started activities followed. */
public final class AppDriver {
    private AppDriver() {
    }

    /** Runs the main looper while real time passes (requests answer from other threads) until done holds. */
    public static void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        // Ten seconds of wall-clock time; after that the AssertionError names what was waited for.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("waited for " + what);
            shadowOf(Looper.getMainLooper()).idle();
            // The sleep gives other threads real time to post their results to the looper.
            Thread.sleep(5);
        }
    }

    public static ApiServer startServer(int port) throws IOException {
        ApiServer server = ApiServer.start("stubs/apiserver/data.json", port);
        // The property is process-wide, so callers clear it or overwrite it with the next server.
        System.setProperty("net.base_url", server.baseUrl());
        return server;
    }

    /** ARouter keeps static state between tests: it is set up again for this test's Application. */
    public static void resetRouter() {
        ARouter.openDebug();
        ARouter.init(RuntimeEnvironment.getApplication());
        ARouter.getInstance().destroy();
        ARouter.init(RuntimeEnvironment.getApplication());
    }

    static Activity launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // Resolves the activity whose intent filter matches MAIN and LAUNCHER in this package; if
        // none matches, reading activityInfo fails.
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        return follow(start(launcher.activityInfo.name, intent));
    }

    /** Lets the looper and the network run, starting each activity the current one starts, until none is started. */
    static Activity follow(Activity current) throws Exception {
        // run returns null once nothing was started during its whole wait, and that ends the loop.
        for (Intent next; (next = run(current)) != null; ) {
            // The started intent's component names the class to build, and the new activity
            // becomes current for the next round.
            current = start(next.getComponent().getClassName(), next);
        }
        return current;
    }

    private static Intent run(Activity current) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // At most 40 rounds of 500 ms looper time and a 20 ms real sleep, which is about 20 s of
        // looper time and 0.8 s of sleep before run gives up.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(app).getNextStartedActivity();
            // Starts made through the application are checked first, then starts made by the
            // activity itself.
            if (next == null) next = shadowOf(current).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(20);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Activity start(String name, Intent intent) throws ClassNotFoundException {
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(name), intent).setup().get();
    }
}
