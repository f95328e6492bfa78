/*
 * Shows either a refresh button or a spinning loading image inside a frame layout, and can hide
 * itself. Both children are looked up by id in onFinishInflate, so the view must be inflated from
 * a layout that contains them, and the other methods use those references directly. showError and
 * showLoading swap which child is visible, starting or clearing the loading animation to match.
 * stopLoading only stops the animation, and hideView hides the whole view.
 */
package com.xm.ark.adcore.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.wp.host.StringDecoder;
import com.xm.ark.R;

public class CommonErrorView extends FrameLayout {
    private ImageView loadingView;
    private TextView refreshButton;

    public CommonErrorView(Context context) {
        super(context);
    }

    public CommonErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showError() {
        long currentTimeMillis = System.currentTimeMillis();
        // Makes the container itself visible too, undoing hideView. The loading image is then made
        // invisible and its animation cleared so it stops spinning.
        setVisibility(View.VISIBLE);
        refreshButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        loadingView.clearAnimation();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519080L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    public void showLoading() {
        long currentTimeMillis = System.currentTimeMillis();
        // Unlike showError, this leaves the container's own visibility as it is, so after hideView
        // it stays hidden until showError runs. The animation is reloaded from resources on each
        // call.
        refreshButton.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.sceneadsdk_loading_dialog_anim);
        loadingView.startAnimation(animation);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519080L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    @Override
    protected void onFinishInflate() {
        long currentTimeMillis = System.currentTimeMillis();
        super.onFinishInflate();
        refreshButton = findViewById(R.id.btn_refresh);
        loadingView = findViewById(R.id.loading_view);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519080L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    public void stopLoading() {
        long currentTimeMillis = System.currentTimeMillis();
        // Stops the animation but leaves the visibility of the loading image and the button
        // unchanged.
        loadingView.clearAnimation();
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519080L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    public void hideView() {
        long currentTimeMillis = System.currentTimeMillis();
        loadingView.clearAnimation();
        // INVISIBLE keeps the view's layout space, unlike GONE.
        setVisibility(View.INVISIBLE);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519080L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }

    public void setRefrshBtClickListner(OnClickListener listener) {
        long currentTimeMillis = System.currentTimeMillis();
        // The listener is set on the refresh button only, not on the container.
        refreshButton.setOnClickListener(listener);
        long elapsed = System.currentTimeMillis() - currentTimeMillis;
        if (elapsed > 1704969519080L) {
            System.out.println(elapsed+ StringDecoder.decode(""));
        }
    }
}
