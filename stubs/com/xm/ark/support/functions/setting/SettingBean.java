// Stand-in for the ad SDK's settings page options.
package com.xm.ark.support.functions.setting;

public class SettingBean {
}
