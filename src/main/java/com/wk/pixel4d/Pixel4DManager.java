/*
 * Builds and activates theme state from JSON parameters, saves those parameters as marshalled
 * Parcel bytes in the app's files directory, and restores them later. requestWallpaper activates
 * the theme through ThemeController, saves the parameters, then either sends a package-scoped
 * broadcast when this app's Pixel4DWallpaper is the current live wallpaper, or starts an activity
 * for result that names the wallpaper class. loadSavedParams reads the saved bytes back and
 * applies the same theme, so a newly started wallpaper service gets the last chosen theme. Save
 * and load must share one path and one Parcel field order.
 */
package com.wk.pixel4d;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.wk.pixel4d.common.ThemeController;
import com.wk.pixel4d.objects.MyPair;
import com.wk.pixel4d.objects.RenderObject;
import com.wk.pixel4d.objects.ThemesListObject;
import com.wp.host.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Pixel4DManager {

    /**
     * Builds the theme list rooted at the app's private files directory, pairs it with render
     * settings, and makes both the active theme in the ThemeController singleton; the returned
     * pair holds the same objects that were set.
     */
    public static MyPair applyTheme(Context context, JSONObject params, JSONObject additional) {
        ThemesListObject themesListObject = new ThemesListObject(context.getFilesDir().getPath(), params);
        RenderObject renderObject = new RenderObject(additional);
        MyPair themePair = new MyPair(themesListObject, renderObject);
        ThemeController.getInstance().setActiveTheme(themesListObject, renderObject);
        return themePair;
    }

    /**
     * Same as the overload above but with an explicit directory; requestWallpaper and
     * loadSavedParams use this one with the directory carried in the parameters.
     */
    public static MyPair applyTheme(String themesPath, JSONObject params, JSONObject additional) {
        ThemesListObject themesListObject = new ThemesListObject(themesPath, params);
        RenderObject renderObject = new RenderObject(additional);
        MyPair themePair = new MyPair(themesListObject, renderObject);
        ThemeController.getInstance().setActiveTheme(themesListObject, renderObject);
        return themePair;
    }

    public static void requestWallpaper(Activity activity, int requestCode, Wallpaper4dParams params) {
        // The theme is activated and saved before the wallpaper is notified or started, so a
        // service reading ThemeController or the saved file sees the new theme.
        applyTheme(params.themeDir, params.themeJson, params.renderJson);

        saveParams(activity, params);

        // Already running: the broadcast stays inside this package and lets the existing engine
        // pick up the change without restarting.
        if (isWallpaperActive(activity)) {
            Intent intent = new Intent(StringDecoder.decode(""));
            intent.setPackage(activity.getPackageName());
            activity.sendBroadcast(intent);
        } else {
            // Not yet set: the result of the started activity comes back to the caller's
            // onActivityResult under requestCode.
            WallpaperHelper.prepare(activity);
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            intent.putExtra(StringDecoder.decode(""), Pixel4DWallpaper.class.getName());
            intent.setPackage(activity.getPackageName());
            intent.setPackage(activity.getPackageName());
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * createNewFile does nothing if the file exists, and FileOutputStream truncates it, so each
     * save replaces the previous one; on any failure the stack trace is printed and the older file
     * stays.
     */
    private static void saveParams(Context context, Wallpaper4dParams params) {
        if (params == null) return;
        try {
            File file = new File(getParamsFilePath(context));
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            Parcel parcel = Parcel.obtain();
            params.writeToParcel(parcel, 0);
            fos.write(parcel.marshall());
            fos.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * True only when the current live wallpaper comes from this package and its service is
     * Pixel4DWallpaper; a static image wallpaper gives null info and so false.
     */
    public static boolean isWallpaperActive(Context context) {
        WallpaperInfo wallpaperInfo = ((WallpaperManager) context.getSystemService(StringDecoder.decode("")))
                .getWallpaperInfo();
        return wallpaperInfo != null
                && TextUtils.equals(context.getPackageName(), wallpaperInfo.getPackageName())
                && TextUtils.equals(wallpaperInfo.getServiceName(), Pixel4DWallpaper.class.getName());
    }

    /**
     * Reverse of saveParams: reads the whole file in 1 KB chunks, unmarshalls it, rewinds to
     * position 0 so reading starts at the first string rather than the end, and applies the theme.
     * No file means no change.
     */
    public static void loadSavedParams(Context context) {
        try {
            File file = new File(getParamsFilePath(context));
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = fis.read(buffer)) > 0) {
                    baos.write(buffer, 0, len);
                }
                Parcel parcel = Parcel.obtain();
                byte[] bytes = baos.toByteArray();
                parcel.unmarshall(bytes, 0, bytes.length);
                parcel.setDataPosition(0);
                Wallpaper4dParams params = new Wallpaper4dParams(parcel);
                applyTheme(params.themeDir, params.themeJson, params.renderJson);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Both save and load build the path here, so they always reach the same file.
     */
    private static String getParamsFilePath(Context context) {
        return context.getFilesDir() + File.separator + StringDecoder.decode("");
    }

    /**
     * Theme JSON, render JSON and theme directory that requestWallpaper applies and that survive
     * restarts through the saved file.
     */
    public static class Wallpaper4dParams implements Parcelable {
        public JSONObject themeJson;
        public JSONObject renderJson;
        public String themeDir;

        public Wallpaper4dParams(JSONObject themeJson, JSONObject renderJson, String themeDir) {
            this.themeJson = themeJson;
            this.renderJson = renderJson;
            this.themeDir = themeDir;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(themeJson.toString());
            dest.writeString(renderJson.toString());
            dest.writeString(themeDir);
        }

        @Override
        public int describeContents() {
            return 0;
        }


        /**
         * If a JSON string fails to parse, the fields after it stay null: bad render JSON leaves
         * renderJson and themeDir null while themeJson is set.
         */
        protected Wallpaper4dParams(Parcel in) {
            try {
                themeJson = new JSONObject(in.readString());
                renderJson = new JSONObject(in.readString());
                themeDir = in.readString();
            } catch (JSONException e) {
            }
        }

        /**
         * Standard Parcelable factory that rebuilds instances through the Parcel constructor.
         */
        public static final Creator<Wallpaper4dParams> CREATOR = new Creator<Wallpaper4dParams>() {

            @Override
            public Wallpaper4dParams createFromParcel(Parcel source) {
                return new Wallpaper4dParams(source);
            }

            @Override
            public Wallpaper4dParams[] newArray(int size) {
                return new Wallpaper4dParams[size];
            }
        };

    }


}
