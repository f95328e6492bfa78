/*
 * Loads one ad for the ad id passed in and shows it as soon as it loads. The AdWorker is built in
 * onCreate with the layout's container. Every ending callback (load failure, show failure or
 * close) finishes the page, and onDestroy then releases the worker. Back is swallowed, so only
 * those callbacks end the page. Callers start it through start, which puts the source and ad id
 * extras.
 */
package com.solrivex.web.handle.ecpm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.blizzard.tool.web.R;
import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.adcore.core.AdWorker;
import com.xm.ark.adcore.core.AdWorkerParams;
import com.xm.ark.base.common.ad.SceneAdRequest;

/** The splash-type eCPM ad page: shows the splash ad of the position when it loads; no ad, a close or a failure ends it. */
public class EcpmSplashAdActivity extends AppCompatActivity {
    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_AD_ID = "ad_id";
    private AdWorker adWorker;

    /**
     * The source extra is only logged; the adId extra chooses the ad that is requested.
     */
    public static void start(Context context, String source, String adId) {
        Intent starter = new Intent(context, EcpmSplashAdActivity.class);
        starter.putExtra(EXTRA_SOURCE, source);
        starter.putExtra(EXTRA_AD_ID, adId);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.huyi_activity_ecpm_ad);
        Log.d("EcpmSplashAd", "source " + getIntent().getStringExtra(EXTRA_SOURCE));
        AdWorkerParams params = new AdWorkerParams();
        // The ad is drawn into fl_ad_container, so setContentView must run first or findViewById
        // finds nothing.
        params.setBannerContainer(findViewById(R.id.fl_ad_container));
        adWorker = new AdWorker(this, new SceneAdRequest(getIntent().getStringExtra(EXTRA_AD_ID)), params,
                new AdEventListener() {
                    @Override
                    public void onAdLoaded() {
                        // adWorker is assigned before load() is called, so it is already set when
                        // a load finishes.
                        adWorker.show(EcpmSplashAdActivity.this);
                    }

                    @Override
                    public void onAdFailed(String errorInfo) {
                        finish();
                    }

                    @Override
                    public void onAdShowFailed() {
                        finish();
                    }

                    @Override
                    public void onAdClosed() {
                        finish();
                    }
                });
        adWorker.load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        adWorker.destroy();
    }

    @Override
    public void onBackPressed() {
        // the ad decides when the page ends
    }
}
