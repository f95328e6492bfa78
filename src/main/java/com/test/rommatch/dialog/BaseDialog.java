/*
 * Base for dialog fragments: subclasses supply a layout id, set up their views and handle clicks
 * by view id, while this class inflates the layout, sends clicks on bound views to onViewClicked
 * and passes lifecycle events to the Sensors Data tracking helpers. A dialog is shown by building
 * it with an activity and calling showDialog, which adds it through that activity's fragment
 * manager, and dismiss clears the activity reference. initViews runs from onViewCreated, which is
 * the earliest point where findViewById and bindClickListener work, because both rely on getView.
 */
package com.test.rommatch.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.ColorInt;
import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.autotrack.aop.FragmentTrackHelper;

import java.lang.ref.WeakReference;

public abstract class BaseDialog extends DialogFragment implements View.OnClickListener {
    /**
     * Held weakly so the dialog does not keep its activity alive. It is null when the no-argument
     * constructor is used.
     */
    private WeakReference<FragmentActivity> activityRef;

    public abstract int getLayoutId();

    public abstract void onViewClicked(@IdRes int id);

    public abstract void initViews(View view);

    public BaseDialog() {
    }

    public BaseDialog(FragmentActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void dismiss() {
        // Needed because the no-argument constructor leaves the reference unset.
        if (activityRef != null) {
            activityRef.clear();
        }
        // Allowing state loss lets the dismissal go through even after the activity has saved its
        // state, where a plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    public String getCustomTag() {
        return getClass().getSimpleName();
    }

    public void showDialog(String tag) {
        // Does nothing if the activity has been collected or if dismiss has already cleared the
        // reference.
        if (activityRef.get() != null) {
            FragmentTransaction transaction = activityRef.get().getSupportFragmentManager().beginTransaction();
            transaction.add(this, tag);
            // Committing while allowing state loss avoids an exception when the activity has
            // already saved its state. The dialog may then not be restored.
            transaction.commitAllowingStateLoss();
        }
    }

    @Nullable
    public final <T extends View> T findViewById(@IdRes int viewId) {
        // Returns null before onCreateView has produced a view and after that view is destroyed.
        if (getView() == null) {
            return null;
        }
        return getView().findViewById(viewId);
    }

    public void setWindowSize(int width, int height) {
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setLayout(width, height);
    }

    public void setWindowBackgroundColor(@ColorInt int color) {
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(color));
    }

    public void bindClickListener(@IdRes int resId) {
        View v = findViewById(resId);
        if (v == null) {
            return;
        }
        v.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View view) {
        // The subclass handler runs first, and then the click is reported to tracking.
        onViewClicked(view.getId());
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Removes the title bar. This must happen before the dialog sets its content view, which
        // comes after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(getLayoutId(), container);
    }

    @SensorsDataInstrumented
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Subclasses bind their click listeners here, because findViewById now has a view to
        // search.
        initViews(view);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @SensorsDataInstrumented
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @SensorsDataInstrumented
    @Override
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @SensorsDataInstrumented
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
