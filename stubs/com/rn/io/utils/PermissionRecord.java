// Stand-in for the maker's permission request record: when each permission was last requested (ms), in SharedPreferences.
package com.rn.io.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

public final class PermissionRecord {
    private PermissionRecord() {
    }

    public static long getRequestTime(String permission) {
        return prefs().getLong(permission, 0L);
    }

    public static void markRequested(String permission) {
        prefs().edit().putLong(permission, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs() {
        return Utils.getApp().getSharedPreferences("rn_io_permission_requests", Context.MODE_PRIVATE);
    }
}
