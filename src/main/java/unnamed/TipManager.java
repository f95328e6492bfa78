/*
 * Eagerly created singleton holding at most one toast. show cancels the current toast before
 * making the next, so tips replace each other rather than queue; dismiss cancels the toast and
 * forgets it.
 */
package unnamed;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

/** A tip over a reward video, shown as a long toast (text only; the icon is not drawn). */
public final class TipManager {
    private static final TipManager INSTANCE = new TipManager();
    private Toast toast;

    private TipManager() {
    }

    public static TipManager getInstance() {
        return INSTANCE;
    }

    public void show(String text, int iconRes) {
        dismiss();
        toast = Toast.makeText(Utils.getApp(), text, Toast.LENGTH_LONG);
        toast.show();
    }

    public void dismiss() {
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
