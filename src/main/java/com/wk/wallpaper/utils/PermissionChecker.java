/*
 * Answers whether storage writing is allowed and requests it only when needed: on Android 10 and
 * up, or with the permission already granted, the callback's onGranted runs at once and no dialog
 * appears.
 */
package com.wk.wallpaper.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.Utils;

/** Storage access for wallpaper files; from Android 10 the app's own files need no permission. */
public final class PermissionChecker {
    private PermissionChecker() {
    }

    public static boolean isGranted(Activity activity) {
        return storageGranted(activity);
    }

    public static void requestStoragePermission(PermissionUtils.SimpleCallback callback) {
        // No activity is passed in, so the check uses the application context.
        if (storageGranted(Utils.getApp())) {
            callback.onGranted();
            return;
        }
        // Only reached below Android 10 without the permission; the callback hears the user's
        // answer.
        PermissionUtils.permission(Manifest.permission.WRITE_EXTERNAL_STORAGE).callback(callback).request();
    }

    private static boolean storageGranted(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
