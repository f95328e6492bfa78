package com.xm.ark.adcore.ad.utils;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.wp.host.StringDecoder;

import java.lang.ref.SoftReference;

public class SplashClickEyeActivityHelper {
    private final Activity activity;

    public SplashClickEyeActivityHelper(Activity activity) {
        this.activity = activity;
    }

    private View createClickEyeView() {
        long b = System.currentTimeMillis();
        SplashClickEyeManager siteSplashClickEyeManager = SplashClickEyeManager.getInstance();
        CSJSplashAd splashAd = siteSplashClickEyeManager.getSplashAd();
        if (splashAd == null) {
            long b2 = System.currentTimeMillis() - b;
            if (b2 > 1704969521726L) {
                System.out.println(b2 + StringDecoder.decode(""));
            }
            return null;
        }

        View clickEyeView = siteSplashClickEyeManager.addClickEyeView((ViewGroup)activity.findViewById(android.R.id.content), new SplashClickEyeManager.ClickEyeCallback() {
            @Override
            public void onProgress(int i) {
                long b = System.currentTimeMillis();
                long b2 = System.currentTimeMillis() - b;
                if (b2 > 1704969521726L) {
                    System.out.println(b2 + StringDecoder.decode(""));
                }
            }

            @Override
            public void onReady() {
                long b = System.currentTimeMillis();
                splashAd.showSplashClickEyeView((ViewGroup)activity.findViewById(android.R.id.content));
                siteSplashClickEyeManager.reset();
                long b2 = System.currentTimeMillis() - b;
                if (b2 > 1704969521726L) {
                    System.out.println(b2 + StringDecoder.decode(""));
                }
            }
        });
        long b2 = System.currentTimeMillis() - b;
        if (b2 > 1704969521726L) {
            System.out.println(b2 + StringDecoder.decode(""));
        }
        return clickEyeView;
    }

    public void checkAndInitSplashClickEye() {
        long b = System.currentTimeMillis();

        SplashClickEyeManager siteSplashClickEyeManager = SplashClickEyeManager.getInstance();
        if (!siteSplashClickEyeManager.canShowClickEye()) {
            siteSplashClickEyeManager.reset();
            long b2 = System.currentTimeMillis() - b;
            if (b2 > 1704969521726L) {
                System.out.println(b2 + StringDecoder.decode(""));
            }
            return;
        }
        View clickEyeView = createClickEyeView();
        if (clickEyeView == null) {
            long b3 = System.currentTimeMillis() - b;
            if (b3 > 1704969521726L) {
                System.out.println(b3 + StringDecoder.decode(""));
            }
            return;
        }

        if (clickEyeView != null) {
            activity.overridePendingTransition(0, 0);
        }

        CSJSplashAd splashAd = siteSplashClickEyeManager.getSplashAd();
        ClickEyeListener clickEyeListener = new ClickEyeListener(clickEyeView, splashAd);
        if (splashAd != null) {
            splashAd.setSplashClickEyeListener(clickEyeListener);
        }
        long b4 = System.currentTimeMillis() - b;
        if (b4 > 1704969521726L) {
            System.out.println(b4 + StringDecoder.decode(""));
        }
    }

    static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {

        private SoftReference<View> viewRef;
        private SoftReference<CSJSplashAd> adRef;

        public ClickEyeListener(View view, CSJSplashAd splashAd) {
            viewRef = new SoftReference<>(view);
            adRef = new SoftReference<>(splashAd);
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd splashClickEyeAd) {
            long b = System.currentTimeMillis();
            long b2 = System.currentTimeMillis() - b;
            if (b2 > 1704969521726L) {
                System.out.println(b2 + StringDecoder.decode(""));
            }
        }

        @Override
        public void onSplashClickEyeClick() {
            long b = System.currentTimeMillis();
            long b2 = System.currentTimeMillis() - b;
            if (b2 > 1704969521726L) {
                System.out.println(b2 + StringDecoder.decode(""));
            }
        }

        @Override
        public void onSplashClickEyeClose() {
            long b = System.currentTimeMillis();
            if (null != viewRef && null != viewRef.get()) {
                viewRef.get().setVisibility(View.GONE);
                ViewUtils.removeView(viewRef.get());
                viewRef = null;
                adRef = null;
            }
            SplashClickEyeManager.getInstance().reset();
            long b2 = System.currentTimeMillis() - b;
            if (b2 > 1704969521726L) {
                System.out.println(b2 + StringDecoder.decode(""));
            }
        }
    }

}
