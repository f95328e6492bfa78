/*
 * All public entry points, whatever their names or flags, delegate to navigate(Context, String),
 * so changing how targets open means changing that one method. navigate never throws for a bad
 * target: empty input, a missing browser and routing errors are only logged.
 */
package com.wk.wallpaper.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;
import com.tools.base.utils.ARouterUtils;

import kotlin.Unit;

/**
 * Opens a target: an http(s) address in the device's browser (ACTION_VIEW), anything else as an
 * ARouter route (a path, or a URI with a scheme). The boolean some callers pass has a hidden
 * meaning (true for pay, VIP and red-packet pages, false for agreement links); it changes nothing here.
 */
public final class NavigationUtil {
    private static final String TAG = "NavigationUtil";

    private NavigationUtil() {
    }

    public static void navigate(Context context, String target, boolean flag) {
        navigate(context, target);
    }

    public static void navigate(Context context, String target) {
        if (TextUtils.isEmpty(target)) {
            Log.w(TAG, "no target to open");
            return;
        }
        // A null context falls back to the application context, which is why the new-task flag
        // below can be needed.
        Context from = context != null ? context : Utils.getApp();
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        try {
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(from instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                from.startActivity(intent);
            } else if (scheme == null) {
                // No scheme means a plain route path, built from the string itself.
                ARouter.getInstance().build(target).navigation(from);
            } else {
                // A custom scheme is handed to ARouter as the parsed URI, so the route is resolved
                // from the URI rather than from a path string.
                ARouter.getInstance().build(uri).navigation(from);
            }
        } catch (ActivityNotFoundException e) {
            // No installed app handles the browser intent.
            Log.w(TAG, "nothing can show " + target);
        } catch (RuntimeException e) {
            // ARouter rejects paths without a leading '/' and works only after ARouter.init
            Log.w(TAG, "cannot route " + target, e);
        }
    }

    public static void startRoute(Activity activity, String route, boolean flag) {
        navigate(activity, route);
    }

    public static void startWeb(Activity activity, String url, boolean flag) {
        navigate(activity, url);
    }

    public static void startWebPage(Activity activity, String url) {
        navigate(activity, url);
    }

    public static void openWebPage(Activity activity, String url) {
        navigate(activity, url);
    }

    public static void openPay(Activity activity, String url, boolean flag) {
        navigate(activity, url);
    }

    public static void openVip(Activity activity, String url, boolean flag) {
        navigate(activity, url);
    }

    public static void open(Activity activity, String url) {
        navigate(activity, url);
    }

    /** Nobody is signed in in this build, so the profile is the sign-in page. */
    public static void openProfile(Context context) {
        // The Java lambda returns Unit.INSTANCE because the Kotlin callback type expects a Unit
        // result; the sign-in result itself is ignored.
        ARouterUtils.openLogin(context, (signedIn, code) -> Unit.INSTANCE);
    }
}
