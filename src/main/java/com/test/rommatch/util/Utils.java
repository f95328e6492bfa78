/*
 * Hands out the app's Application by delegating to the utilcode library's Utils.getApp, which has
 * the same class name.
 */
package com.test.rommatch.util;

import android.app.Application;

/** The app's Application, as the permission guides reach it. */
public final class Utils {
    private Utils() {
    }

    public static Application getApp() {
        return com.blankj.utilcode.util.Utils.getApp();
    }
}
