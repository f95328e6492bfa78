/*
 * Finds the app's own widget providers by package name and uses that list for two jobs: update
 * broadcasts a redraw to each provider that has widgets placed, and interceptBack asks the
 * launcher once to pin the first provider. The asked flag lives in PrefsUtils, so the pin request
 * never repeats after it has gone out.
 */
package com.wk.wallpaper.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.blizzard.tool.utils.PrefsUtils;

import java.util.ArrayList;
import java.util.List;

/** The app's home-screen widgets: refreshing them, and offering once to place one. */
public final class WidgetHelper {
    /**
     * The eager instance carries update; interceptBack and providers are static.
     */
    public static final WidgetHelper instance = new WidgetHelper();
    private static final String PIN_ASKED_KEY = "widget_pin_asked";

    private WidgetHelper() {
    }

    /** Asks every widget of this app that is on the home screen to redraw. */
    public void update(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : providers(context, manager)) {
            int[] ids = manager.getAppWidgetIds(info.provider);
            // Providers with no placed widget get no broadcast.
            if (ids.length > 0) {
                // An explicit APPWIDGET_UPDATE to the provider with its ids triggers its onUpdate
                // the same way a system refresh would.
                context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(info.provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
            }
        }
    }

    /**
     * On the first back press with none of the app's widgets placed, asks the launcher to pin one
     * (the launcher shows its own dialog); true when that request went out.
     */
    public static boolean interceptBack(Context context) {
        // Pinning needs Android 8; once the flag is set the method answers false for good.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || PrefsUtils.getBoolean(PIN_ASKED_KEY)) {
            return false;
        }
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        // Some launchers do not support pin requests; then nothing is recorded, so a later back
        // press checks again.
        if (manager == null || !manager.isRequestPinAppWidgetSupported()) {
            return false;
        }
        List<AppWidgetProviderInfo> own = providers(context, manager);
        if (own.isEmpty()) {
            return false;
        }
        for (AppWidgetProviderInfo info : own) {
            // Any placed widget of any own provider means the user has one already, so no request
            // goes out.
            if (manager.getAppWidgetIds(info.provider).length > 0) {
                return false;
            }
        }
        // The flag is saved before the request, so it counts as asked even when the launcher
        // refuses or the request returns false.
        PrefsUtils.putBoolean(PIN_ASKED_KEY, true);
        // The first provider found is offered; with several, the installed-provider order decides.
        return manager.requestPinAppWidget(own.get(0).provider, null, null);
    }

    private static List<AppWidgetProviderInfo> providers(Context context, AppWidgetManager manager) {
        List<AppWidgetProviderInfo> own = new ArrayList<>();
        if (manager == null) {
            return own;
        }
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            // Only providers whose component belongs to this package count.
            if (context.getPackageName().equals(info.provider.getPackageName())) {
                own.add(info);
            }
        }
        return own;
    }
}
