/*
 * Cycles through a caller-supplied list of views, sliding each one in and out with the marquee
 * animations every flipInterval milliseconds, and reports taps with the index of the tapped view.
 * init sets the interval and animations once at construction; setViews replaces all children,
 * detaches each view from any former parent, attaches click handlers and starts flipping.
 */
package com.wk.wallpaper.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.wallpaper.R;

import java.util.List;

public class UPMarqueeView extends ViewFlipper {

    private boolean customDuration = false;
    /**
     * Milliseconds between flips, applied in init.
     */
    private int flipInterval = 3000;
    /**
     * Used only when customDuration is true; while it is false the durations in the animation
     * resources apply.
     */
    private int animationDuration = 500;
    private Context context;
    private ItemClickListener itemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public interface ItemClickListener {
        void onItemClick(int position, View view);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        setFlipInterval(flipInterval);
        Animation animIn = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_in);
        if (customDuration) {
            animIn.setDuration(animationDuration);
        }
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(this.context, R.anim.anim_marquee_out);
        if (customDuration) {
            animOut.setDuration(animationDuration);
        }
        setOutAnimation(animOut);
    }

    /**
     * Item click listener
     *
     * @param itemClickListener listener
     */
    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Set views
     *
     * @param views views
     */
    public void setViews(final List<View> views) {
        // A null or empty list leaves the current children and flipping untouched.
        if (views == null || views.size() == 0) return;
        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // Final copy of the index so each listener reports its own position.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position, views.get(position));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // addView rejects a view that already has a parent, so it is detached first;
            // removeAllViews also clears every other child of that former parent.
            ViewGroup parent = (ViewGroup) views.get(i).getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            addView(views.get(i));
        }
        // Starts automatic flipping.
        startFlipping();
    }

}
