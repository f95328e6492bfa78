/*
 * A small floating frame that inflates one layout and shows a call-timer text, which callers
 * update through setTime.
 */
package com.wk.callmodule.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.wk.callmodule.R;

public class InCallFloatView extends FrameLayout {

    private TextView timeView;

    public InCallFloatView(Context context) {
        this(context, null);
    }

    /**
     * If the layout has no view with the timer id, findViewById leaves the field null and the
     * update is skipped.
     */
    public void setTime(String time) {
        if (timeView != null) {
            timeView.setText(time);
        }
    }


    public InCallFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InCallFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.view_incall_float, this, true);
        timeView = findViewById(R.id.incall_time_tv);
    }
}
