/*
 * Builds every path from base(), which is worked out again on each call, so the paths follow
 * whichever storage is in use. Nothing here creates files or folders.
 */
package unnamed;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;

/** Where the call-show files live (a "callshow" folder in the app's storage), and the like-count format. */
public final class CallShowPaths {
    private CallShowPaths() {
    }

    private static String base() {
        File dir = Utils.getApp().getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used then.
        if (dir == null) dir = Utils.getApp().getFilesDir();
        return new File(dir, "callshow").getAbsolutePath();
    }

    /** One decimal, as in "1.2" (ten thousands). */
    public static NumberFormat numberFormat() {
        // A new instance on each call, because DecimalFormat is not thread-safe; 1.2345 formats as
        // "1.2".
        return new DecimalFormat("0.0");
    }

    public static String imagePath(String id) {
        return base() + "/image/" + id + ".jpg";
    }

    /** The image call show in use. */
    public static String callShowPath() {
        return base() + "/current.jpg";
    }

    public static String videoPath(String id) {
        return base() + "/video/" + id + ".mp4";
    }

    /** The applied video, named by its theme's title. */
    public static String titlePath(String title) {
        // Replacing '/' keeps a title like "A/B" as one file name, "A_B.mp4", inside the show
        // folder.
        return base() + "/show/" + title.replace('/', '_') + ".mp4";
    }

    public static String ringtonePath() {
        return base() + "/ringtone/ringtone.mp4";
    }

    public static String downloadDir() {
        return base() + "/download";
    }
}
