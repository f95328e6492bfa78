// Stand-in for the ad SDK's reward wording.
package com.xm.ark.adcore.utils.common;

public class RewardTextUtils {
    public static String getCoinName() {
        return "coins";
    }
}
