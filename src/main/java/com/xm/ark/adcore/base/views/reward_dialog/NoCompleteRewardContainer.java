/*
 * Shows the reward dialog for the state where the reward is not yet complete: bindData writes the
 * play count and award text, the remaining count, the user's coins, a progress bar of total
 * against today's award and a title. The continue-play button and the close button both close the
 * dialog through the listener. Continue-play also logs an event when a bean is bound. bindData
 * stores the bean even when it is null, which turns off that event until a non-null bean is bound.
 */
package com.xm.ark.adcore.base.views.reward_dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.xm.ark.R;
import com.xm.ark.adcore.base.views.DayRewardProgressBar;
import com.xm.ark.adcore.utils.common.RewardTextUtils;
import com.xm.ark.base.beans.AdModuleExcitationBean;
import com.xm.ark.statistics.EventTracker;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class NoCompleteRewardContainer extends BaseRewardContainer implements View.OnClickListener {

    private final TextView remainingTimeTv;
    private final TextView totalCoinTv;
    private final TextView titleTv;

    /**
     * Assigned at the top of bindData before the null check, so binding null clears it.
     */
    private AdModuleExcitationBean moduleBean;
    private DayRewardProgressBar progressBar;
    private TextView playTimeTv;

    public NoCompleteRewardContainer(
            Context context, ViewGroup parent, RewardListener rewardClickListener) {
        super(context, parent, rewardClickListener);
        this.playTimeTv = (TextView) findViewById(R.id.play_time_tv);
        this.progressBar = (DayRewardProgressBar) findViewById(R.id.reward_progress);
        this.remainingTimeTv = (TextView) findViewById(R.id.remaing_time_tv);
        this.totalCoinTv = (TextView) findViewById(R.id.total_coin_tv);
        titleTv = (TextView) findViewById(R.id.title);
        findViewById(R.id.continue_play_btn).setOnClickListener(this);
        findViewById(R.id.close_btn).setOnClickListener(this);
    }

    @Override
    int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.scenesdk_day_reward_no_complete_layout;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519115L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
        return layoutId;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long startTime = System.currentTimeMillis();
        int viewId = v.getId();
        // The event is tracked even when the listener is null, because the tracking sits outside
        // the listener check, unlike in the complete containers.
        if (viewId == R.id.continue_play_btn) {
            if (listener != null) {
                listener.onClose();
            }

            if (moduleBean != null) {
                // Apart from the module name, every value is fixed; this event carries no
                // isEnabled flag and no click area.
                Map<String, String> params = new HashMap<>();
                params.put(com.wp.host.StringDecoder.decode(""), moduleBean.getModuleName());
                params.put(com.wp.host.StringDecoder.decode(""), com.wp.host.StringDecoder.decode(""));
                params.put(com.wp.host.StringDecoder.decode(""), com.wp.host.StringDecoder.decode(""));
                params.put(com.wp.host.StringDecoder.decode(""), com.wp.host.StringDecoder.decode(""));
                EventTracker.getInstance(v.getContext())
                        .trackEvent(com.wp.host.StringDecoder.decode(""), params);
            }
        } else if (viewId == R.id.close_btn) {
            if (listener != null) {
                listener.onClose();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519116L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
    }

    @Override
    public void bindData(AdModuleExcitationBean bean) {
        long startTime = System.currentTimeMillis();
        // Storing the bean before the null check means a null bind stops later continue-play
        // clicks from logging against stale data.
        this.moduleBean = bean;
        if (bean == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969519116L) {
                System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
            }
            return;
        }

        if (playTimeTv != null) {
            // Html.fromHtml renders markup in the formatted string. Locale.CHINESE fixes number
            // formatting, and the arguments go in the order module action, total award count,
            // total award, coin name.
            playTimeTv.setText(Html.fromHtml(String.format(Locale.CHINESE,
                    com.wp.host.StringDecoder.decode(""),
                    bean.getModuleAction(), bean.getTotalAwardCount(), bean.getTotalAward(), RewardTextUtils.getCoinName())));
        }
        if (remainingTimeTv != null) {
            // Only the usable award count is formatted into this line.
            remainingTimeTv.setText(Html.fromHtml(String.format(Locale.CHINESE,
                    com.wp.host.StringDecoder.decode(""), bean.getUsableAwardCount())));
        }

        if (totalCoinTv != null) {
            totalCoinTv.setText(String.format(com.wp.host.StringDecoder.decode(""),
                    RewardTextUtils.getCoinName(), bean.getUserCoin()));
        }

        if (progressBar != null) {
            // Passes the total award first and today's award second; swapping them would change
            // what the bar shows.
            progressBar.updateProgress(bean.getTotalAward(), bean.getTodayAward());
        }
        // bean is non-null past the early return, so the empty-string fallback is never used;
        // titleTv itself is not null-checked.
        titleTv.setText(String.format(com.wp.host.StringDecoder.decode(""), bean != null ? bean.getModuleName() : ""));
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519116L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
    }
}
