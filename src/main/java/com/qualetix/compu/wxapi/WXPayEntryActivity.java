/*
 * Inherits the SDK WeChat entry activity and closes it with no transition animation.
 */
package com.qualetix.compu.wxapi;

public class WXPayEntryActivity extends com.xm.ark.support.commonsdk.wxapi.WXEntryActivity {

    @Override
    public void finish() {
        overridePendingTransition(0, 0);
        super.finish();
    }
}
