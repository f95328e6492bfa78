/*
 * Places a tip view over the content area of whichever activity is on top. The tip is inflated
 * once in the constructor and tagged with the class name, so at most one such tip sits in that
 * content root. show posts the attach onto the root view's queue. hide and dismissTip detach the
 * tip and drop the reference, after which this instance can no longer show it.
 */
package com.wk.callmodule.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blizzard.tool.utils.DelayUtils;
import com.wk.callmodule.R;
import com.wp.host.StringDecoder;

public class NewAdTipView extends FrameLayout {

    private String tipText = "";
    private View tipView;
    private Context hostContext;

    public NewAdTipView(@NonNull Context context) {
        this(context, null);
    }

    public NewAdTipView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private WindowManager getCurWindowManager() {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity==null) {
            return null;
        }
        return (WindowManager) topActivity.getSystemService(StringDecoder.decode(""));
    }

    public NewAdTipView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        // The tip is inflated with no parent and given margin params below. In the shown code it
        // is added only to an activity's content root, never to this view.
        tipView = LayoutInflater.from(hostContext).inflate(R.layout.view_tip_layout, null);
        applyDefaultLayoutParams();
    }

    /**
     * Wraps content and offsets the tip 100 dp from the top and 56 dp from the left. SizeUtils
     * converts by screen density, so 100 dp is 300 px at density 3.
     */
    private ViewGroup.MarginLayoutParams getDefaultTipLayoutParams() {
        ViewGroup.MarginLayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.topMargin = SizeUtils.dp2px(100);
        lp.leftMargin = SizeUtils.dp2px(56);
        return lp;
    }

    private void applyDefaultLayoutParams() {
        tipView.setLayoutParams(getDefaultTipLayoutParams());
    }

    private void attachTo(View rootView, String tag, ViewGroup.LayoutParams lp) {
        // 显示前已被关闭
        if (tipView == null) {
            return;
        }
        // The tag is the class name, so a tip from any instance of this class counts as the
        // previous one.
        View curAdTipView = rootView.findViewWithTag(tag);
        if (curAdTipView != null) {
            if (curAdTipView == tipView) {
                return;
            }
            // 如果存在上一个，移除
            ((ViewGroup) rootView).removeView(curAdTipView);
        }
        // 设置tag
        tipView.setTag(tag);
        ViewParent parent = getParent();
        // 移除自身
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(this);
        }
        try {
            ((ViewGroup) rootView).addView(tipView, lp);
        } catch (Exception e) {

        }

        bringToFront();
    }

    public void show() {
        showAtTopActivity(getDefaultTipLayoutParams());
        setVisibility(VISIBLE);
    }

    public void dismissTip() {
        if (tipView==null) {
            return;
        }
        if (tipView.getParent() instanceof ViewGroup) {
            try {
                ((ViewGroup) tipView.getParent()).removeView(tipView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        tipView = null;
        // The reposted call finds tipView null and returns at once, so it runs only one extra
        // time.
        DelayUtils.post(this::dismissTip);
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
    }

    /**
     * The attach is posted to the content root, so it runs later on that view's message queue.
     * Nothing is shown when no activity is on top or when its content root is not a ViewGroup.
     */
    public void showAtTopActivity(ViewGroup.LayoutParams lp) {
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity == null) {
            return;
        }
        View rootView = topActivity.findViewById(android.R.id.content);
        String tag = getClass().getName();
        if (rootView instanceof ViewGroup) {
            rootView.post(() -> {
                attachTo(rootView, tag, lp);
            });
        }
    }

    public void hide() {
        setVisibility(GONE);
        dismissTip();
    }
}
