/*
 * Pairs an ad position with a SceneAdRequest and wraps it in an AdWorkerExt bound to the given
 * listener. The class has only static methods. DownloadController loads the returned worker and
 * later destroys it itself.
 */
package com.wk.wallpaper.realpage.details.control;

import android.content.Context;

import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.base.common.ad.SceneAdRequest;
import com.xm.ark.ext.AdWorkerExt;

/** Builds the ad workers of the app's ad positions. */
public final class AdLoaderFactory {
    private AdLoaderFactory() {
    }

    /**
     * Uses default AdWorkerParams, for positions that need no special settings.
     */
    public static AdWorkerExt create(Context context, String adPosition, AdEventListener listener) {
        return createAdWorker(context, new AdWorkerParams(), adPosition, listener);
    }

    public static AdWorkerExt createAdWorker(Context context, AdWorkerParams params, String adPosition,
                                             AdEventListener listener) {
        return new AdWorkerExt(context, new SceneAdRequest(adPosition), params, listener);
    }
}
