// Stand-in for the ad SDK's ad event listener: every callback is empty until overridden.
package com.xm.ark.adcore.ad.listener;

import com.xm.ark.adcore.core.bean.ErrorInfo;

public abstract class AdEventListener {
    public void onAdLoaded() {
    }

    public void onAdShowed() {
    }

    public void onAdFailed(String msg) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }

    public void onVideoFinish() {
    }

    public void onAdShowFailed() {
    }

    public void onAdShowFailed(ErrorInfo errorInfo) {
    }
}
