// Stand-in for the ad SDK's service registry: a local support service and a signed-out user service.
package com.xm.ark.base.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.format.DateUtils;

import com.blankj.utilcode.util.Utils;
import com.xm.ark.base.beans.AdModuleExcitationBean;
import com.xm.ark.support.functions.FunctionEntrance;

import java.util.HashMap;
import java.util.Map;

public class ModuleService {
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    static {
        SERVICES.put(ISupportService.class, new LocalSupportService());
        SERVICES.put(IUserService.class, (IUserService) () -> null);
    }

    public static <T> T getService(Class<T> type) {
        return type.cast(SERVICES.get(type));
    }

    /** Pages go through FunctionEntrance; the play-end dialog shows once a day per module. */
    private static class LocalSupportService implements ISupportService {
        @Override
        public void launchAgreementPage(Context context) {
            FunctionEntrance.launchAgreementPage(context);
        }

        @Override
        public void launchPolicyPage(Context context) {
            FunctionEntrance.launchPolicyPage(context);
        }

        @Override
        public boolean needShowPlayEndDialog(AdModuleExcitationBean bean) {
            return !DateUtils.isToday(prefs().getLong(key(bean.getModuleName()), 0));
        }

        @Override
        public void recordLastAutoShowRewardDialogTime(String moduleName) {
            prefs().edit().putLong(key(moduleName), System.currentTimeMillis()).apply();
        }

        private static String key(String moduleName) {
            return "play_end_dialog_time_" + moduleName;
        }

        private static SharedPreferences prefs() {
            return Utils.getApp().getSharedPreferences("ad_sdk_support", Context.MODE_PRIVATE);
        }
    }
}
