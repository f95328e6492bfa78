/*
 * A View that registers itself as the single instance while attached and mirrors the speaker
 * switch in its selected state.
 */
package com.wk.callmodule.ui.view;

import android.content.Context;
import android.view.View;

import com.wk.callmodule.call.CallManager;

/** The in-call action button; the one on screen shows the speaker switch as its selected state. */
public class CallActionView extends View {
    private static CallActionView instance;

    public CallActionView(Context context) {
        super(context);
    }

    public static CallActionView getInstance() {
        return instance;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        instance = this;
        // Refreshing on attach makes a view shown mid-call start in the switch's current state.
        refreshState();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The field is cleared only when this view is still the registered one, so a newer view
        // attached before this one detaches stays registered.
        if (instance == this) instance = null;
    }

    public void refreshState() {
        setSelected(CallManager.getInstance().isSwitchOn());
    }
}
