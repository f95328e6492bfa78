// Stand-in for the ad SDK's support service.
package com.xm.ark.base.services;

import android.content.Context;

import com.xm.ark.base.beans.AdModuleExcitationBean;

public interface ISupportService {
    void launchAgreementPage(Context context);

    void launchPolicyPage(Context context);

    boolean needShowPlayEndDialog(AdModuleExcitationBean bean);

    void recordLastAutoShowRewardDialogTime(String moduleName);
}
