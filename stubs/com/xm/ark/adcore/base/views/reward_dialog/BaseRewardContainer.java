// Stand-in for the ad SDK's reward dialog body: inflates the subclass's layout into the parent.
package com.xm.ark.adcore.base.views.reward_dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xm.ark.base.beans.AdModuleExcitationBean;

public abstract class BaseRewardContainer {
    protected RewardListener listener;
    private final View root;

    public BaseRewardContainer(Context context, ViewGroup parent, RewardListener listener) {
        this.listener = listener;
        root = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        parent.addView(root);
    }

    abstract int getLayoutId();

    public abstract void bindData(AdModuleExcitationBean bean);

    public View findViewById(int id) {
        return root.findViewById(id);
    }
}
