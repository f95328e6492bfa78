/*
 * All network and file work runs on one shared daemon thread, so transfers from every controller
 * queue one after another. Results are posted back to the main looper before they touch the
 * activity. applyWallpaper picks the path by type, applyVideo saves a copy for the user, and
 * toggleFavorite writes the local favourite table before telling the server. Setting outcomes
 * reach the activity through report, which first checks that the activity still exists.
 */
package com.wk.wallpaper.realpage.details.control;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.blizzard.tool.network.response.IResponse;
import com.kylin.room.Db;
import com.wk.wallpaper.R;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.model.WallpaperOperateModel;
import com.wk.wallpaper.realpage.details.view.real.LazyWallpaperActivity;
import com.wk.wallpapersdk.service.WallpaperSetListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.UserSession;
import unnamed.WallpaperHelper;

/**
 * Sets and downloads the detail screen's wallpapers and keeps its favourites. A picture is fetched and set as the system
 * wallpaper through WallpaperManager; a video is fetched to a file, kept as the video wallpaper's file, and
 * the system's live-wallpaper page is opened for the app's video wallpaper service. Results go to the
 * activity (a WallpaperSetListener) or come back through its onActivityResult.
 */
public class WallpaperController {
    private static final String TAG = "WallpaperController";
    /** The app's video live wallpaper. */
    private static final String VIDEO_SERVICE = "com.wk.wallpapersdk.service.VideoWallpaperService";
    /**
     * One worker thread, shared by every instance, so transfers run one at a time in the order
     * they were queued.
     */
    private static final ExecutorService IO = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "wallpaper-set");
        thread.setDaemon(true);
        return thread;
    });

    /** The favourite's new state once it is saved. */
    public interface FavoriteCallback {
        void onResult(boolean favorite);
    }

    private final Activity activity;
    /**
     * Posts results back to the UI thread; the Toast, startActivityForResult and the listener are
     * all called there.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    public WallpaperController(Activity activity) {
        this.activity = activity;
    }

    /** The screen's theme, display mode, list page and entry; nothing here depends on them. */
    public void init(Long themeId, int displayMode, int pageIndex, int from) {
    }

    public void applyWallpaper(WallPaperSourceBean.RecordsBean data) {
        // Type 1 is a video, saved as .mp4 and set as a live wallpaper; any other type is treated
        // as a picture.
        if (data.getType() == 1) {
            applyLive(data);
        } else {
            applyStatic(data);
        }
    }

    /**
     * Behaves exactly like applyWallpaper for every record.
     */
    public void applyDefault(WallPaperSourceBean.RecordsBean data) {
        applyWallpaper(data);
    }

    /** The screen's download: the picture or video is saved to the app's Pictures or Movies folder. */
    public void applyVideo(WallPaperSourceBean.RecordsBean data) {
        boolean video = data.getType() == 1;
        File dir = activity.getExternalFilesDir(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        String url = data.getSourceUrl();
        String name = Uri.parse(url).getLastPathSegment();
        // Videos always get .mp4. A picture keeps the last extension of the URL, so ".../a/b.png"
        // gives ".png"; it gets ".jpg" when the last segment has no dot or there is no segment.
        String extension = video ? ".mp4" : name != null && name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg";
        // Named by wallpaper id, so saving the same wallpaper again overwrites the earlier copy;
        // without external storage the internal files folder is used.
        File file = new File(dir == null ? activity.getFilesDir() : dir, data.getId() + extension);
        IO.execute(() -> {
            boolean saved = fetch(url, file);
            main.post(() -> Toast.makeText(activity, saved ? activity.getString(R.string.detail_saved, file.getPath())
                    : activity.getString(R.string.detail_not_saved), Toast.LENGTH_SHORT).show());
        });
    }

    /** A video: fetched to a file, kept as the video wallpaper's, and the live-wallpaper page opened for it. */
    private void applyLive(WallPaperSourceBean.RecordsBean data) {
        // One file per wallpaper id under files/video_wallpaper; fetch creates the folder and
        // overwrites any earlier copy.
        File file = new File(activity.getFilesDir(), "video_wallpaper" + File.separator + data.getId() + ".mp4");
        IO.execute(() -> {
            boolean fetched = fetch(data.getSourceUrl(), file);
            main.post(() -> {
                if (!fetched) {
                    report(false);
                    return;
                }
                // Stored only after a complete download; a failed fetch returns above, before any
                // new path is stored.
                WallpaperHelper.setWallpaperPath(activity, file.getPath());
                Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                        .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                new ComponentName(activity.getPackageName(), VIDEO_SERVICE));
                // The result comes back to the activity's onActivityResult under
                // REQUEST_CODE_LIVE_WALLPAPER. A device without the live-wallpaper page reports
                // failure here instead.
                try {
                    activity.startActivityForResult(intent, LazyWallpaperActivity.REQUEST_CODE_LIVE_WALLPAPER);
                } catch (ActivityNotFoundException e) {
                    Log.w(TAG, "no live wallpaper page", e);
                    report(false);
                }
            });
        });
    }

    private void applyStatic(WallPaperSourceBean.RecordsBean data) {
        IO.execute(() -> {
            boolean set = false;
            try (InputStream in = open(data.getSourceUrl())) {
                // decodeStream returns null for data that is not an image, which leaves set false
                // and reports failure.
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap != null) {
                    WallpaperManager.getInstance(activity).setBitmap(bitmap);
                    set = true;
                }
            } catch (IOException | RuntimeException e) {
                Log.w(TAG, "cannot set " + data.getSourceUrl(), e);
            }
            // Copied to an effectively final local so the lambda can capture it.
            boolean result = set;
            main.post(() -> report(result));
        });
    }

    /** Saves the favourite on the device, then on the server; the callback hears the server's yes. */
    public void toggleFavorite(WallPaperSourceBean.RecordsBean data, boolean favorite, FavoriteCallback callback) {
        // The local write comes first and is not undone if the server rejects the change.
        Db.INSTANCE.withFavoriteDao(dao -> {
            if (favorite) {
                dao.insert(data.getId());
            } else {
                dao.delete(data.getId());
            }
            return null;
        });
        WallpaperOperateModel.INSTANCE.changeFavorite(data.getId(), data.getType(), UserSession.getUserId(), favorite,
                new IResponse<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject answer) {
                        // Only a server success reaches the callback; on failure the callback is
                        // not called at all and only a log line is written.
                        callback.onResult(favorite);
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        Log.w(TAG, "favourite not saved: " + msg);
                    }
                });
    }

    private void report(boolean success) {
        // Skips an activity that is not a listener or has been destroyed, since a slow download
        // can finish after the screen is gone.
        if (activity instanceof WallpaperSetListener && !activity.isDestroyed()) {
            ((WallpaperSetListener) activity).onRefreshResult(success);
        }
    }

    private static InputStream open(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Allows 10 seconds to connect and 30 seconds between reads; a timeout surfaces as an
        // IOException.
        connection.setConnectTimeout(10_000);
        connection.setReadTimeout(30_000);
        // Any status outside 200-299 becomes an IOException (404 / 100 = 4, for example), so
        // callers only ever read a successful body.
        if (connection.getResponseCode() / 100 != 2) {
            throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
        }
        return connection.getInputStream();
    }

    private static boolean fetch(String url, File file) {
        File dir = file.getParentFile();
        // Creates missing parent folders, and gives up when they cannot be made.
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        try (InputStream in = open(url); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[16 * 1024];
            // Copies in 16 KiB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot fetch " + url, e);
            return false;
        }
    }
}
