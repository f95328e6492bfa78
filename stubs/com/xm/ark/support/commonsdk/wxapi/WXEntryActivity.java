// Stand-in for the ad SDK's WeChat callback screen: there is no WeChat sign-in or payment, so it closes at once.
package com.xm.ark.support.commonsdk.wxapi;

import android.app.Activity;
import android.os.Bundle;

public class WXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
