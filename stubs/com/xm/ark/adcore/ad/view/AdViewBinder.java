// Stand-in for the ad SDK's view binder: routes clicks on one view to a listener.
package com.xm.ark.adcore.ad.view;

import android.view.View;

public class AdViewBinder {
    private final View view;

    public AdViewBinder(View view) {
        this.view = view;
    }

    public void setClickListener(View.OnClickListener listener) {
        view.setOnClickListener(listener);
    }

    public void destroy() {
        view.setOnClickListener(null);
    }
}
