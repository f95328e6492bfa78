// Stand-in for the ad SDK's reward float icon: shows the day's total reward.
package com.xm.ark.adcore.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class DayRewardIcon extends TextView {
    public DayRewardIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setReward(int reward) {
        setText(String.valueOf(reward));
    }
}
