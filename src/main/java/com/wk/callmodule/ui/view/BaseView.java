/*
 * Gives subclasses a constraint layout that, in every constructor, inflates the layout the
 * subclass names into itself and then calls a hook so the subclass can look up its inflated views.
 */
package com.wk.callmodule.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class BaseView extends ConstraintLayout {

    public BaseView(Context context) {
        super(context);
        initView();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // This runs from the base constructor, before any subclass field initializers run. So
        // getLayoutId and onViewInflated must not rely on subclass fields.
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        onViewInflated();
    }

    public abstract int getLayoutId();

    public abstract void onViewInflated();
}
