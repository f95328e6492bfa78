/*
 * Shows the second variant of the finished reward dialog: bindData fills a title, a coin line and
 * a today-reward line, or two custom text lines from the bean, plus a quit banner image. Only the
 * close button and the recommend image react to clicks. The image runs reportRecommendClick, which
 * opens the recommend protocol, closes the dialog and logs an event that also carries the quit
 * banner image name. The custom text lines are consumed when shown: bindData clears them on the
 * bean, so binding the same bean again shows the default coin text.
 */
package com.xm.ark.adcore.base.views.reward_dialog;

import android.content.Context;
import android.graphics.Color;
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

public class CompleteRewardContainer2 extends BaseRewardContainer implements View.OnClickListener {

    private final TextView titleTv;
    private final TextView myCoinTv;
    private final TextView todayRewardTv;
    private final ImageView recImg;

    /**
     * Kept from the last non-null bindData; while it is null, the recommend click still closes the
     * dialog but neither opens a protocol nor logs an event.
     */
    private AdModuleExcitationBean moduleBean;

    public CompleteRewardContainer2(
            Context context, ViewGroup parent, RewardListener rewardClickListener) {
        super(context, parent, rewardClickListener);
        this.titleTv = (TextView) findViewById(R.id.title);
        this.myCoinTv = (TextView) findViewById(R.id.my_coin);
        this.todayRewardTv = (TextView) findViewById(R.id.today_reward);
        findViewById(R.id.close_btn).setOnClickListener(this);
        this.recImg = (ImageView) findViewById(R.id.rec_img);
        // Only the close button and this image get this listener, so onClick handles just those
        // two ids.
        recImg.setOnClickListener(this);


    }
    /**
     * Unlike the first complete container, this never calls onRecommendClick, and the event
     * carries an extra quit banner image name taken from the bean.
     */
    private void reportRecommendClick(Context context, String clickArea) {
        long startTime = System.currentTimeMillis();
        if (listener != null) {
            if (moduleBean != null && !TextUtils.isEmpty(moduleBean.getRecommendProtocol())) {
                listener.openProtocol(moduleBean.getRecommendProtocol());
            }
            // Called after openProtocol, so the protocol request reaches the listener before the
            // dialog is closed.
            listener.onClose();

            if(moduleBean != null) {
                Map<String,String> params = new HashMap<>();
                params.put(com.wp.host.StringDecoder.decode(""), moduleBean.getModuleName());
                params.put(com.wp.host.StringDecoder.decode(""), com.wp.host.StringDecoder.decode(""));
                params.put(com.wp.host.StringDecoder.decode(""),
                        com.wp.host.StringDecoder.decode(listener.isEnabled() ? "" : ""));
                params.put(com.wp.host.StringDecoder.decode(""), clickArea);
                params.put(com.wp.host.StringDecoder.decode(""), moduleBean.getRecommendModuleName());
                params.put(com.wp.host.StringDecoder.decode(""), moduleBean.getQuitBannerImgName());
                EventTracker.getInstance(context)
                        .trackEvent(com.wp.host.StringDecoder.decode(""),params);
            }
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519115L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
    }



    @Override
    int getLayoutId() {
        long startTime = System.currentTimeMillis();
        int layoutId = R.layout.scenesdk_day_reward_complete_layout_2;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519115L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
        return layoutId;
    }

    /**
     * Every click, matched or not, ends with the Sensors Data automatic click tracking.
     */
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        long startTime = System.currentTimeMillis();
        int viewId = v.getId();
        if (viewId == R.id.close_btn) {
            if (listener != null) {
                listener.onClose();
            }
        }else if (viewId == R.id.rec_img) {
            reportRecommendClick(v.getContext(), com.wp.host.StringDecoder.decode(""));
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519115L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
    }

    /**
     * A null bean returns early and keeps the previous bean and view text.
     */
    @Override
    public void bindData(AdModuleExcitationBean bean) {
        long startTime = System.currentTimeMillis();
        if (bean == null) {
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1704969519115L) {
                System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
            }
            return;
        }
        this.moduleBean = bean;

        // titleTv is not null-checked, so the layout must provide the title view.
        titleTv.setText(String.format(com.wp.host.StringDecoder.decode(""), moduleBean.getModuleName()));

        // An empty or null textLine1 selects the default text: the coin name with the user's
        // coins, then the total award with the coin name.
        if(TextUtils.isEmpty(moduleBean.getTextLine1())) {

            myCoinTv.setText(String.format(com.wp.host.StringDecoder.decode(""),
                    RewardTextUtils.getCoinName(), bean.getUserCoin()));
            todayRewardTv.setText(String.format(com.wp.host.StringDecoder.decode(""),
                    bean.getTotalAward(), RewardTextUtils.getCoinName()));

        }else{
            myCoinTv.setText(moduleBean.getTextLine1());
            // The white color is set only in this branch and is never reset in the default branch,
            // so it stays on this view for later binds.
            myCoinTv.setTextColor(Color.WHITE);
            // With textLine2 empty, the today-reward view keeps whatever text it already had.
            if(!TextUtils.isEmpty(moduleBean.getTextLine2())) {
                todayRewardTv.setText(moduleBean.getTextLine2());
            }
            // Clearing both lines makes the custom text one-shot: a bean with textLine1 "A" shows
            // "A" on the first bind and the default coin text on the next.
            moduleBean.setTextLine1("");
            moduleBean.setTextLine2("");
        }
        // With no URL, recImg keeps the image the layout gives it.
        if(!TextUtils.isEmpty(bean.getQuitBannerImgUrl())) {
            ImageLoader.getInstance().displayImage(bean.getQuitBannerImgUrl(), recImg, ImageOptionUtils.getDefaultOption());
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1704969519115L) {
            System.out.println(elapsed + com.wp.host.StringDecoder.decode(""));
        }
    }
}
