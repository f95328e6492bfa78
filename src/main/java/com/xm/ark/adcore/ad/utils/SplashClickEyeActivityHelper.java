/*
 * Sets up the small "click eye" view that a CSJ splash ad shows over this activity's content area,
 * using the shared SplashClickEyeManager singleton for the ad and its state.
 * checkAndInitSplashClickEye is the entry point. It resets the manager and returns when the
 * manager reports the eye cannot be shown. Otherwise it builds the view through
 * createClickEyeView, turns off the pending transition and registers a ClickEyeListener on the ad.
 * That listener later removes the view and resets the manager when the ad reports the eye closed.
 */
package com.xm.ark.adcore.ad.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.wp.host.StringDecoder;

import java.lang.ref.SoftReference;

public class SplashClickEyeActivityHelper {
    /**
     * Host activity; its android.R.id.content container is where the manager adds the eye view and
     * where the ad later draws it.
     */
    private final Activity activity;

    public SplashClickEyeActivityHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns null when the manager holds no splash ad; otherwise returns whatever addClickEyeView
     * yields for the content container, and the caller treats a null result as nothing to show.
     */
    private View createClickEyeView() {
        long startTime = System.currentTimeMillis();
        SplashClickEyeManager siteSplashClickEyeManager = SplashClickEyeManager.getInstance();
        CSJSplashAd splashAd = siteSplashClickEyeManager.getSplashAd();
        if (splashAd == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969521726L) {
                System.out.println(elapsed + StringDecoder.decode(""));
            }
            return null;
        }

        View clickEyeView = siteSplashClickEyeManager.addClickEyeView((ViewGroup)activity.findViewById(android.R.id.content), new SplashClickEyeManager.ClickEyeCallback() {
            @Override
            public void onProgress(int progress) {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1704969521726L) {
                    System.out.println(elapsed + StringDecoder.decode(""));
                }
            }

            @Override
            public void onReady() {
                long startTime = System.currentTimeMillis();
                splashAd.showSplashClickEyeView((ViewGroup)activity.findViewById(android.R.id.content));
                siteSplashClickEyeManager.reset();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1704969521726L) {
                    System.out.println(elapsed + StringDecoder.decode(""));
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521726L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
        return clickEyeView;
    }

    public void checkAndInitSplashClickEye() {
        long startTime = System.currentTimeMillis();

        SplashClickEyeManager siteSplashClickEyeManager = SplashClickEyeManager.getInstance();
        // Resetting here as well as on close leaves the manager cleared on every path where no eye
        // will be shown.
        if (!siteSplashClickEyeManager.canShowClickEye()) {
            siteSplashClickEyeManager.reset();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969521726L) {
                System.out.println(elapsed + StringDecoder.decode(""));
            }
            return;
        }
        View clickEyeView = createClickEyeView();
        if (clickEyeView == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969521726L) {
                System.out.println(elapsed + StringDecoder.decode(""));
            }
            return;
        }

        if (clickEyeView != null) {
            // Passing 0, 0 disables the enter and exit animations for the pending activity
            // transition.
            activity.overridePendingTransition(0, 0);
        }

        // The ad is fetched from the manager again; if this returns null, the listener is built
        // but never registered, so nothing removes the view through it.
        CSJSplashAd splashAd = siteSplashClickEyeManager.getSplashAd();
        ClickEyeListener clickEyeListener = new ClickEyeListener(clickEyeView, splashAd);
        if (splashAd != null) {
            splashAd.setSplashClickEyeListener(clickEyeListener);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969521726L) {
            System.out.println(elapsed + StringDecoder.decode(""));
        }
    }

    /**
     * Receives the ad's click-eye callbacks; soft references let the view and ad be collected even
     * while the ad SDK still holds this listener.
     */
    static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {

        private SoftReference<View> viewRef;
        private SoftReference<CSJSplashAd> adRef;

        public ClickEyeListener(View view, CSJSplashAd splashAd) {
            viewRef = new SoftReference<>(view);
            adRef = new SoftReference<>(splashAd);
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashClickEyeAd) {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969521726L) {
                System.out.println(elapsed + StringDecoder.decode(""));
            }
        }

        @Override
        public void onSplashClickEyeClick() {
            long startTime = System.currentTimeMillis();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969521726L) {
                System.out.println(elapsed + StringDecoder.decode(""));
            }
        }

        @Override
        public void onSplashClickEyeClose() {
            long startTime = System.currentTimeMillis();
            // Both the reference and its target are checked because the collector may clear a soft
            // reference; once cleared here, a second close skips removal and only resets the
            // manager.
            if (null != viewRef && null != viewRef.get()) {
                viewRef.get().setVisibility(View.GONE);
                ViewUtils.removeView(viewRef.get());
                viewRef = null;
                adRef = null;
            }
            SplashClickEyeManager.getInstance().reset();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969521726L) {
                System.out.println(elapsed + StringDecoder.decode(""));
            }
        }
    }

}
