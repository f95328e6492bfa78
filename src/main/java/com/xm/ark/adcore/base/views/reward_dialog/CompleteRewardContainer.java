/*
 * Shows the reward dialog state from which playback can continue: bindData fills coin totals, a
 * recommend banner and a title from an AdModuleExcitationBean and keeps that bean for later
 * clicks. Clicks then route by view id. Continue closes the dialog and logs an event. Earn-more
 * and the banner both go through reportRecommendClick, which opens the recommended protocol,
 * closes the dialog, reports the recommend click and logs an event tagged with the click area.
 * Close only closes. Tracking needs bindData to have run with a non-null bean first; until then,
 * clicks still close the dialog but log nothing.
 */
package com.xm.ark.adcore.base.views.reward_dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xm.ark.R;
import com.xm.ark.adcore.utils.common.RewardTextUtils;
import com.xm.ark.base.beans.AdModuleExcitationBean;
import com.xm.ark.base.net.imageLoader.ImageOptionUtils;
import com.xm.ark.statistics.EventTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 可继续播放的场景
 */
public class CompleteRewardContainer extends BaseRewardContainer implements View.OnClickListener {

    /**
     * Filled by bindData with the coin name followed by the user's coin count; the total-award
     * view gets the total award followed by the coin name.
     */
    private final TextView totalCoinTv;
    private final TextView totalAwardTv;
    private final ImageView bannerView;
    private final TextView titleTv;

    /**
     * Set only by bindData when the bean is non-null, and then read by every click path; while it
     * is null, the protocol is not opened and no custom event is built.
     */
    private AdModuleExcitationBean moduleBean;

    public CompleteRewardContainer(
            Context context, ViewGroup parent, RewardListener rewardClickListener) {
        super(context, parent, rewardClickListener);
        this.totalAwardTv = (TextView) findViewById(R.id.total_award_coin_tv);
        this.totalCoinTv = (TextView) findViewById(R.id.total_coin_tv);
        this.bannerView = (ImageView) findViewById(R.id.banner);
        // The banner and the earn-more button lead to the same recommend flow and differ only in
        // the click-area value they pass.
        bannerView.setOnClickListener(this);
        findViewById(R.id.continue_btn).setOnClickListener(this);
        findViewById(R.id.earn_more_btn).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);

        titleTv = (TextView) findViewById(R.id.title);



    }
    /**
     * Does nothing if no listener is set. Otherwise it runs in a fixed order: the protocol opens
     * first, then onClose, then onRecommendClick, so the listener sees the protocol request before
     * the dialog closes. The event is then tracked with the context of the clicked view.
     */
    private void reportRecommendClick(Context context, String clickArea) {
        long startTime = System.currentTimeMillis();
        if (listener != null) {
            // TextUtils.isEmpty is true for both null and the empty string, so either one skips
            // opening the protocol.
            if (moduleBean != null && !TextUtils.isEmpty(moduleBean.getRecommendProtocol())) {
                listener.openProtocol(moduleBean.getRecommendProtocol());
            }
            listener.onClose();

            listener.onRecommendClick();

            // The map holds the module name, a fixed value, a value picked by
            // listener.isEnabled(), the caller's click area and the recommend module name.
            if(moduleBean != null) {
                Map<String,String> params = new HashMap<>();
                params.put(com.wp.host.StringDecoder.decode(""), moduleBean.getModuleName());
                params.put(com.wp.host.StringDecoder.decode(""), com.wp.host.StringDecoder.decode(""));
                params.put(com.wp.host.StringDecoder.decode(""),
                        com.wp.host.StringDecoder.decode(listener.isEnabled() ? "" : ""));
                params.put(com.wp.host.StringDecoder.decode(""), clickArea);
                params.put(com.wp.host.StringDecoder.decode(""), moduleBean.getRecommendModuleName());
                EventTracker.getInstance(context)
                        .trackEvent(com.wp.host.StringDecoder.decode(""),params);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519115L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
    }



    /**
     * Supplies the layout resource for this complete-with-continue state; the views looked up in
     * the constructor must exist in it.
     */
    @Override
    int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.scenesdk_day_reward_complete_layout;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519114L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
        return layoutId;
    }

    /**
     * Dispatches on the clicked view's id. Ids that match no branch fall through to the Sensors
     * Data click tracking alone.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long startTime = System.currentTimeMillis();
        int viewId = v.getId();
        // Unlike the recommend path, this opens no protocol and does not call onRecommendClick; it
        // only closes and logs when a bean is bound.
        if (viewId == R.id.continue_btn) { //点击继续播放按钮的事件
            if (listener != null) {
                listener.onClose();
                if(moduleBean != null) {
                    Map<String,String> params = new HashMap<>();
                    params.put(com.wp.host.StringDecoder.decode(""), moduleBean.getModuleName());
                    params.put(com.wp.host.StringDecoder.decode(""), com.wp.host.StringDecoder.decode(""));
                    params.put(com.wp.host.StringDecoder.decode(""),
                            com.wp.host.StringDecoder.decode(listener.isEnabled() ? "" : ""));
                    params.put(com.wp.host.StringDecoder.decode(""), com.wp.host.StringDecoder.decode(""));
                    EventTracker.getInstance(v.getContext())
                            .trackEvent(com.wp.host.StringDecoder.decode(""),params);
                }
            }

        }else if (viewId == R.id.earn_more_btn) {
            reportRecommendClick(v.getContext(), com.wp.host.StringDecoder.decode(""));
        }else if (viewId == R.id.banner) {
            reportRecommendClick(v.getContext(), com.wp.host.StringDecoder.decode(""));
        }else if (viewId == R.id.close_btn) {
            // Close reports no custom event, only the automatic click tracking below.
            if (listener != null) {
                listener.onClose();
            }
        }
        // Runs after every branch, including when the listener is null.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519115L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
    }

    /**
     * A null bean returns early and leaves the bean from any earlier bind in place, so clicks keep
     * tracking against the old data.
     */
    @Override
    public void bindData(AdModuleExcitationBean bean) {
        long startTime = System.currentTimeMillis();
        if (bean == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969519114L) {
                System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
            }
            return;
        }
        this.moduleBean = bean;
        // These views are null-checked, but titleTv is not, so the layout must contain the title
        // view.
        if (totalAwardTv != null) {
            totalAwardTv.setText(String.format(com.wp.host.StringDecoder.decode(""),
                    bean.getTotalAward(), RewardTextUtils.getCoinName()));
        }

        if (bannerView != null) {
            // Universal Image Loader loads the recommend banner URL into the view asynchronously
            // with the shared default options.
            ImageLoader.getInstance().displayImage(bean.getRecommendModuleBanner(), bannerView,
                    ImageOptionUtils.getDefaultOption());
        }

        if (totalCoinTv != null) {
            totalCoinTv.setText(String.format(com.wp.host.StringDecoder.decode(""),
                    RewardTextUtils.getCoinName(), bean.getUserCoin()));
        }
        // moduleBean was just set to the non-null bean, so the empty-string fallback is never
        // taken here.
        titleTv.setText(String.format(com.wp.host.StringDecoder.decode(""), moduleBean != null ? moduleBean.getModuleName():""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519114L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
    }
}
