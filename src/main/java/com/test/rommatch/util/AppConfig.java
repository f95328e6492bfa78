/*
 * A single eagerly created instance holds the application context once init runs, and falls back
 * to Utils.getApp before that. The theme getters all return one constant, and the color comes from
 * ThemeResources for that constant. requestPermission sets RomDetector.state to REQUESTING and
 * picks a settings action by permission type. If no activity handles that action, it opens the
 * app's details page instead, and it can open the guide on top. The Fragment overloads open the
 * page through startActivityForResult.
 */
package com.test.rommatch.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;
import com.test.rommatch.activity.PermissionGuideActivity;

import io.reactivex.disposables.CompositeDisposable;
import unnamed.ThemeResources;

/** The permission guides' setup: the app context, the one theme, and the entry that opens a permission's settings page. */
public class AppConfig {
    /**
     * A public static container that callers add Rx subscriptions to, shared for the whole
     * process.
     */
    public static CompositeDisposable compositeDisposable = new CompositeDisposable();
    private static final AppConfig INSTANCE = new AppConfig();
    private static final int THEME = 0;
    private Context context;

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Stores the application context rather than the one passed in, so an Activity given here
        // is not kept.
        INSTANCE.context = context.getApplicationContext();
    }

    /** Finishing the permission list ends the flow; RomDetector reports it. */
    public static void setFinished(boolean finished) {
        // Any false value returns the detector to IDLE, not to whatever state it had before.
        RomDetector.state = finished ? RomDetector.FINISHED : RomDetector.IDLE;
    }

    public static String getDisplayName() {
        return AppUtils.getAppName(INSTANCE.getContext().getPackageName());
    }

    public Context getContext() {
        return context != null ? context : Utils.getApp();
    }

    public Context getAppContext() {
        return getContext();
    }

    public int getThemeStyle() {
        return THEME;
    }

    public int getStyleType() {
        return THEME;
    }

    public int getThemeType() {
        return THEME;
    }

    public String getThemeColor() {
        return ThemeResources.getColorText(THEME);
    }

    /** Opens the system page where the permission of this type is switched on; with guide, the guide over it. */
    public void requestPermission(Activity activity, int type, boolean guide) {
        RomDetector.state = RomDetector.REQUESTING;
        String pkg = "package:" + activity.getPackageName();
        Intent intent;
        // Example: type 31 opens the write-settings page for this package; type 3 has no case and
        // opens the app's details page.
        switch (type) {
            case 1:
            case 100:
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse(pkg));
                break;
            case 2:
                // Built without the package Uri, unlike the other actions.
                intent = new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS);
                break;
            case 31:
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse(pkg));
                break;
            default:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(pkg));
                break;
        }
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Runs when no activity handles the chosen action: the app's details page opens
            // instead.
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(pkg)));
        }
        if (guide) {
            // The guide is started after the settings page, so it lands on top of it.
            PermissionGuideActivity.openGuideByType(type, activity);
        }
    }
    /** As requestPermission, from a fragment that gets the page's result under requestCode. */
    public void requestPermission(Fragment fragment, int type, int requestCode) {
        // Always opens the guide, unlike the Activity overload with its flag; the page's result
        // comes back to the fragment under requestCode.
        openPermissionPage(fragment, type, requestCode);
        PermissionGuideActivity.openGuideByType(type, fragment.requireActivity());
    }

    public void openPermissionPage(Fragment fragment, int type, boolean guide) {
        // The type doubles as the request code, so a result can be matched to its type.
        openPermissionPage(fragment, type, type);
        if (guide) {
            PermissionGuideActivity.openGuideByType(type, fragment.requireActivity());
        }
    }

    /** Opens the system page of the permission type for a result to the fragment. */
    public void openPermissionPage(Fragment fragment, int type, int requestCode) {
        String pkg = "package:" + fragment.requireContext().getPackageName();
        // Unlike the Activity overload, type 2 has no case here and opens the details page; type
        // 100 maps to the overlay page, as 1 does.
        String action = type == 1 || type == 100 ? Settings.ACTION_MANAGE_OVERLAY_PERMISSION
                : type == 31 ? Settings.ACTION_MANAGE_WRITE_SETTINGS : Settings.ACTION_APPLICATION_DETAILS_SETTINGS;
        try {
            fragment.startActivityForResult(new Intent(action, Uri.parse(pkg)), requestCode);
        } catch (ActivityNotFoundException e) {
            fragment.startActivityForResult(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse(pkg)), requestCode);
        }
    }
}
