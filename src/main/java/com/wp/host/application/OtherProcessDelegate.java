/*
 * Keeps the Application and, in setup, initialises only the utility library; unlike
 * DefaultDelegate, it never initialises ARouter in these processes.
 */
package com.wp.host.application;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/** Start-up of the app's other processes: only the utilities their code reads the app through. */
public class OtherProcessDelegate implements AppDelegate {
    private final Application application;

    public OtherProcessDelegate(Application application) {
        this.application = application;
    }

    @Override
    public void setup() {
        Utils.init(application);
    }
}
