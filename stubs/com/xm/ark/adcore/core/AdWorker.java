// Stand-in for the ad SDK's ad worker: a load reports "no ad"; show does nothing; no reward is granted.
package com.xm.ark.adcore.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.adcore.core.bean.AdInfo;
import com.xm.ark.adcore.core.bean.ErrorInfo;
import com.xm.ark.base.common.ad.SceneAdRequest;

public class AdWorker {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final SceneAdRequest request;
    private AdEventListener listener;
    protected boolean destroyed;

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params) {
        this(context, request, params, null);
    }

    public AdWorker(Context context, SceneAdRequest request, AdWorkerParams params, AdEventListener listener) {
        this.request = request;
        this.listener = listener;
    }

    public void setAdListener(AdEventListener listener) {
        this.listener = listener;
    }

    public void setAdEventListener(AdEventListener listener) {
        setAdListener(listener);
    }

    /** There is no ad network: the listener hears "no ad" on the main thread, unless destroyed first. */
    public void load() {
        ErrorInfo noAd = new ErrorInfo(ErrorInfo.NO_AD, "no ad for position " + request.getAdPosition());
        MAIN.post(() -> {
            if (!destroyed && listener != null) {
                listener.onAdFailed(noAd.toString());
            }
        });
    }

    public void show(Activity activity) {
    }

    public void destroy() {
        destroyed = true;
    }

    /** Null: nothing is ever loaded. */
    public AdInfo getAdInfo() {
        return null;
    }
}
