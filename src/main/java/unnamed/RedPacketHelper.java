/*
 * Eagerly created singleton. showTip passes the text and icon to TipManager, which first cancels
 * any tip still showing; grantReward only writes an info log line.
 */
package unnamed;

import android.util.Log;

/** The red packet of a reward video: its tip shows; the reward itself is never granted in this build. */
public final class RedPacketHelper {
    private static final RedPacketHelper INSTANCE = new RedPacketHelper();

    private RedPacketHelper() {
    }

    public static RedPacketHelper getInstance() {
        return INSTANCE;
    }

    public void showTip(String text, int iconRes) {
        TipManager.getInstance().show(text, iconRes);
    }

    public void grantReward() {
        Log.i("RedPacketHelper", "no reward is granted");
    }
}
