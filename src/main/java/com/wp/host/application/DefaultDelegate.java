/*
 * Keeps the Application given at construction, then in setup initialises the utility library first
 * and the ARouter router after it.
 */
package com.wp.host.application;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.Utils;

/** Start-up of the main process: the utilities and the router the app's code uses from its first screen. */
public class DefaultDelegate implements AppDelegate {
    private final Application application;

    public DefaultDelegate(Application application) {
        this.application = application;
    }

    @Override
    public void setup() {
        // From here on, Utils.getApp() in other classes returns this Application.
        Utils.init(application);
        ARouter.init(application);
    }
}
