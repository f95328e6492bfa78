/*
 * Creates one ad worker per startDownload call through AdLoaderFactory and shows the ad as soon as
 * it loads. The ad's events become the DownloadCallback's success or failure. Only the latest
 * worker is kept, and starting again destroys the previous one first.
 */
package com.wk.wallpaper.realpage.details.control;

import android.app.Activity;

import com.wk.wallpaper.realpage.details.view.AdContainer;
import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.ext.AdWorkerExt;

import unnamed.DownloadCallback;

/**
 * The "watch an ad" unlock: plays the reward video of an ad position; the callback hears success only
 * when the video ran to its end, failure when there is no ad or it was closed early.
 */
public class DownloadController {
    private final Activity activity;
    private final AdContainer adContainer;
    private AdWorkerExt adWorker;

    public DownloadController(Activity activity, AdContainer adContainer) {
        this.activity = activity;
        this.adContainer = adContainer;
    }

    public void startDownload(String adPosition, DownloadCallback callback) {
        if (adWorker != null) {
            adWorker.destroy();
        }
        // A one-element array, so the anonymous listener can set the flag. It belongs to this
        // call, so each new unlock starts unrewarded.
        boolean[] rewarded = {false};
        adWorker = AdLoaderFactory.create(activity, adPosition, new AdEventListener() {
            @Override
            public void onAdLoaded() {
                adWorker.show(activity);
            }

            @Override
            public void onVideoFinish() {
                rewarded[0] = true;
            }

            @Override
            public void onAdClosed() {
                // Closing after the video finished counts as the reward (code 0), and closing
                // earlier reports failure code 1. Load and show errors report failure code 0.
                if (rewarded[0]) {
                    callback.onSuccess(0);
                } else {
                    callback.onFailure(1);
                }
            }

            @Override
            public void onAdFailed(String msg) {
                callback.onFailure(0);
            }

            @Override
            public void onAdShowFailed() {
                callback.onFailure(0);
            }
        });
        adWorker.load();
    }
}
