// Stand-in for BackgroundLibrary's BLLinearLayout: a plain LinearLayout (no bl_* attributes are used).
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BLLinearLayout extends LinearLayout {
    public BLLinearLayout(Context context) {
        super(context);
    }

    /**
     * The attributes only reach LinearLayout, so bl_* values draw nothing, unlike
     * BackgroundLibrary's view.
     */
    public BLLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BLLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
