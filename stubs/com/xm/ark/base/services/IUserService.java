// Stand-in for the ad SDK's user service.
package com.xm.ark.base.services;

public interface IUserService {
    /** The WeChat user signed in, or null. */
    WxUserInfo getWxUserInfo();

    interface WxUserInfo {
        long getCtime();
    }
}
