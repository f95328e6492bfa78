/*
 * Subclasses Umeng's WeChat callback activity unchanged, inheriting all its callback handling.
 */
package com.qualetix.compu.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
