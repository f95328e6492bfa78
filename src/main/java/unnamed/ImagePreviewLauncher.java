/*
 * Builds an ACTION_ATTACH_DATA intent for the image at path. UriUtils.file2Uri turns the file into
 * a URI, and read access is granted. The intent starts through a chooser, so the user picks the
 * app, and the result comes back to the activity under requestCode. If no app matches, only a
 * warning is logged.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

/** Hands an image to the system's "set as" screens (ACTION_ATTACH_DATA) when the app cannot set it itself. */
public final class ImagePreviewLauncher {
    private ImagePreviewLauncher() {
    }

    public static void open(String path, Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA)
                .setDataAndType(UriUtils.file2Uri(new File(path)), "image/*")
                .putExtra("mimeType", "image/*")
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivityForResult(Intent.createChooser(intent, null), requestCode);
        } catch (ActivityNotFoundException e) {
            Log.w("ImagePreviewLauncher", "no app sets images as wallpaper", e);
        }
    }
}
