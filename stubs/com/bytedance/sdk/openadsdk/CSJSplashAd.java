// Stand-in for the Pangle (CSJ) splash ad type; no instance is ever made.
package com.bytedance.sdk.openadsdk;

import android.view.ViewGroup;

/**
 * Only the click-eye members are declared here, while Pangle's CSJSplashAd declares many more.
 */
public interface CSJSplashAd {
    void showSplashClickEyeView(ViewGroup container);

    void setSplashClickEyeListener(SplashClickEyeListener listener);

    interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd splashAd);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
