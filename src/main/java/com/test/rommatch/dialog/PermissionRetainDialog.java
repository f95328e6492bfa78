/*
 * Shows a dialog that the user cannot cancel and that offers to reopen the permission flow, with
 * an optional confirm callback. Closing or giving up logs events and then dismisses. The open
 * button logs an event, sets PermissionListActivity.isShowing from the ROM version and the
 * accessibility state, requests permissions through AppConfig, then runs the callback and
 * dismisses. The width is set to 310 dp on every resume.
 */
package com.test.rommatch.dialog;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.imusic.ringshow.accessibilitysuper.util.AccessibilityUtil;
import com.test.rommatch.R;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.util.AppConfig;
import com.test.rommatch.util.DimensUtil;
import com.test.rommatch.util.EventLogger;
import com.test.rommatch.util.RomDetector;
import com.wp.host.StringDecoder;

public class PermissionRetainDialog extends BaseDialog {
    /**
     * Runs only on the open path, because close and give-up dismiss without calling it. It may be
     * null.
     */
    private Runnable confirmCallback;
    public PermissionRetainDialog() {
    }

    public PermissionRetainDialog(FragmentActivity activity) {
        super(activity);
    }

    public static void showRetainDialog(FragmentActivity activity, Runnable runnable) {
        PermissionRetainDialog dialog = new PermissionRetainDialog(activity);
        dialog.setCallback(runnable);
        dialog.setCancelable(false);
        dialog.showDialog(StringDecoder.decode(""));
    }

    private void reportEvent(String name) {
        // Each event is logged with the fixed code 15 together with the given name.
        EventLogger.log(StringDecoder.decode(""),15,name);
    }

    private void confirmAndDismiss() {
        if (confirmCallback != null) {
            confirmCallback.run();
        }
        dismiss();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_retain;
    }

    public void setCallback(Runnable callback) {
        confirmCallback = callback;
    }
    @Override
    public void onViewClicked(@IdRes int id) {
        if (id == R.id.close_iv || id == R.id.giveup) {
            reportEvent(StringDecoder.decode(""));
            reportEvent(StringDecoder.decode(""));
            dismiss();
        } else if (id == R.id.open) {
            reportEvent(StringDecoder.decode(""));
            // isShowing becomes false only when getVersion is below 2 and accessibility is off.
            // For example, version 1 with accessibility enabled sets it true, and so does any
            // version of 2 or above.
            if(RomDetector.getVersion()<2
                &&!AccessibilityUtil.isAccessibilityEnabled(AppConfig.getInstance().getAppContext())){
                PermissionListActivity.isShowing=false;
            }else{
                PermissionListActivity.isShowing=true;
            }
            AppConfig.getInstance().requestPermission(getActivity(),100,true);
            confirmAndDismiss();
        }
    }

    @Override
    public void initViews(View view) {
        bindClickListener(R.id.close_iv);
        bindClickListener(R.id.open);
        bindClickListener(R.id.giveup);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Applied before super.onResume on every resume. It replaces the layout's width with 310
        // dp and lets the height wrap the content.
        setWindowSize(DimensUtil.dp(310), ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    public Runnable getCallback() {
        return confirmCallback;
    }
}
