// Stand-in for the ad SDK's reward dialog listener.
package com.xm.ark.adcore.base.views.reward_dialog;

public interface RewardListener {
    void onClose();

    void onRecommendClick();

    void openProtocol(String protocol);

    boolean isEnabled();
}
