/*
 * Reads the display's real size, system bars included, and fits a bitmap to it by centre-cropping
 * to the screen's aspect ratio and then scaling. fitToScreen returns the input itself when the
 * size is unknown or already matches; otherwise it returns a new bitmap.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** Fits a picture to the whole screen for the static wallpaper. */
public final class WallpaperImageHelper {
    private WallpaperImageHelper() {
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** Crops the bitmap's centre to the screen's shape and scales it to the screen's size. */
    public static Bitmap fitToScreen(Context context, Bitmap bitmap) {
        int width = getScreenWidth(context);
        int height = getScreenHeight(context);
        if (width <= 0 || height <= 0 || (bitmap.getWidth() == width && bitmap.getHeight() == height)) return bitmap;
        // The larger ratio makes the result cover both axes. Example: for a 1080x2400 screen and a
        // 2000x2000 bitmap, scale = max(0.54, 1.2) = 1.2, so a 900x2000 crop is taken at x 550 and
        // then scaled to 1080x2400.
        float scale = Math.max((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int cropWidth = Math.min(bitmap.getWidth(), Math.round(width / scale));
        int cropHeight = Math.min(bitmap.getHeight(), Math.round(height / scale));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - cropWidth) / 2,
                (bitmap.getHeight() - cropHeight) / 2, cropWidth, cropHeight);
        return Bitmap.createScaledBitmap(cropped, width, height, true);
    }
}
