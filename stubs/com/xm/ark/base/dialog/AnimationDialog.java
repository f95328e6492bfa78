// Stand-in for the ad SDK's animated dialog: a plain dialog of the subclass's layout that fades and scales in and out.
package com.xm.ark.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

public abstract class AnimationDialog extends Dialog {
    private static final long DURATION_MS = 200;

    public AnimationDialog(Context context) {
        super(context);
    }

    public AnimationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected abstract int getLayoutResource();

    /** Called once the layout is set. */
    protected abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayoutResource());
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        init();
    }

    @Override
    public void show() {
        super.show();
        View content = getWindow().getDecorView();
        content.setAlpha(0f);
        content.setScaleX(0.8f);
        content.setScaleY(0.8f);
        content.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(DURATION_MS).start();
    }

    @Override
    public void dismiss() {
        if (!isShowing()) {
            return;
        }
        getWindow().getDecorView().animate().alpha(0f).scaleX(0.8f).scaleY(0.8f).setDuration(DURATION_MS)
                .withEndAction(this::dismissNoAnimation).start();
    }

    public void dismissNoAnimation() {
        super.dismiss();
    }
}
