/*
 * Shows a placeholder made of an image and a tip text, inflated from one layout into this frame
 * layout. Callers fill the image from a resource id or a drawable and set the text afterwards.
 */
package com.wk.callmodule.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wk.callmodule.R;

public class EmptyView extends FrameLayout {
    private ImageView logoView;
    private TextView tipsView;

    public EmptyView(@NonNull Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The layout is inflated with no parent, so its root carries no layout params from the
        // XML. addView then gives it the default params that FrameLayout generates.
        View root = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        addView(root);
        logoView = root.findViewById(R.id.iv_empty_logo);
        tipsView = root.findViewById(R.id.tv_empty_tips);
    }

    /**
     * Every constructor runs initViews, so these setters can be used right after construction.
     */
    public void setEmptyLogo(int resId) {
        logoView.setImageResource(resId);
    }

    public void setEmptyTips(CharSequence tips) {
        tipsView.setText(tips);
    }

    public void setEmptyLogo(Drawable drawable) {
        logoView.setImageDrawable(drawable);
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public EmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }
}
