// Stand-in for the ad SDK's extended ad worker: an AdWorker that tells whether it was destroyed.
package com.xm.ark.ext;

import android.content.Context;

import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.base.common.ad.SceneAdRequest;

public class AdWorkerExt extends AdWorker {
    public AdWorkerExt(Context context, SceneAdRequest request, AdWorkerParams params, AdEventListener listener) {
        super(context, request, params, listener);
    }

    public boolean isDestroy() {
        return destroyed;
    }
}
