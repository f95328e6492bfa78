/*
 * A static-only helper; close asks ActivityUtils to finish every open LotteryAdActivity, and does
 * nothing if none is open.
 */
package com.solrivex.web.handle.lottery;

import com.blankj.utilcode.util.ActivityUtils;

/** Ends the lottery flow: closes the lottery ad page if one is open. */
public final class LotteryController {
    private LotteryController() {
    }

    public static void close() {
        ActivityUtils.finishActivity(LotteryAdActivity.class);
    }
}
