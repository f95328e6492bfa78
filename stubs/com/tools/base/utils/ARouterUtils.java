// Stand-in for the maker's base library: com.tools.base.utils.ARouterUtils (sign-in gate through ARouter).
package com.tools.base.utils;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * No account exists in this build, so checkLogin always asks for sign-in. The sign-in page is looked up
 * at LOGIN_PATH; none is registered, so the callback hears (false, null): not signed in.
 */
public final class ARouterUtils {
    private static final String LOGIN_PATH = "/account/login";

    private ARouterUtils() {
    }

    public static void checkLogin(Activity activity, Function2<? super Boolean, ? super Integer, Unit> callback) {
        openLogin(activity, callback);
    }

    public static void openLogin(Context context, Function2<? super Boolean, ? super Integer, Unit> callback) {
        ARouter.getInstance().build(LOGIN_PATH).navigation(context, new NavCallback() {
            @Override
            public void onLost(Postcard postcard) {
                callback.invoke(false, null);
            }

            @Override
            public void onInterrupt(Postcard postcard) {
                callback.invoke(false, null);
            }

            @Override
            public void onArrival(Postcard postcard) {
                // the sign-in page, if one is ever registered, reports its own result
            }
        });
    }
}
