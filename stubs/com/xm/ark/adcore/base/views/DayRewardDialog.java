// Stand-in for the ad SDK's daily reward dialog: shows the module's reward state in the matching container.
package com.xm.ark.adcore.base.views;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.widget.FrameLayout;

import com.xm.ark.adcore.base.views.reward_dialog.BaseRewardContainer;
import com.xm.ark.adcore.base.views.reward_dialog.CompleteRewardContainer;
import com.xm.ark.adcore.base.views.reward_dialog.CompleteRewardContainer2;
import com.xm.ark.adcore.base.views.reward_dialog.NoCompleteRewardContainer;
import com.xm.ark.adcore.base.views.reward_dialog.RewardListener;
import com.xm.ark.base.beans.AdModuleExcitationBean;

public class DayRewardDialog extends Dialog implements RewardListener {
    private final FrameLayout content;

    public DayRewardDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new FrameLayout(context);
        setContentView(content);
    }

    /** Rewards still to earn today: the progress body; none left: the completed body. */
    public void show(AdModuleExcitationBean bean) {
        BaseRewardContainer container = bean.getUsableAwardCount() > 0
                ? new NoCompleteRewardContainer(getContext(), content, this)
                : new CompleteRewardContainer(getContext(), content, this);
        container.bindData(bean);
        show();
    }

    public void showPlayEnd(AdModuleExcitationBean bean, boolean auto) {
        new CompleteRewardContainer2(getContext(), content, this).bindData(bean);
        show();
    }

    @Override
    public void onClose() {
        dismiss();
    }

    @Override
    public void onRecommendClick() {
    }

    @Override
    public void openProtocol(String protocol) {
        Log.i("DayRewardDialog", "protocol asked for: " + protocol);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
