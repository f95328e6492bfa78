// Stand-in for the ad SDK's splash "click-eye" manager: there is never a splash ad to shrink.
package com.xm.ark.adcore.ad.utils;

import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;

public class SplashClickEyeManager {
    private static final SplashClickEyeManager INSTANCE = new SplashClickEyeManager();

    public static SplashClickEyeManager getInstance() {
        return INSTANCE;
    }

    public CSJSplashAd getSplashAd() {
        return null;
    }

    public boolean canShowClickEye() {
        return false;
    }

    /** Null: with no splash ad there is no view to add. */
    public View addClickEyeView(ViewGroup container, ClickEyeCallback callback) {
        return null;
    }

    public void reset() {
    }

    public interface ClickEyeCallback {
        void onProgress(int progress);

        void onReady();
    }
}
