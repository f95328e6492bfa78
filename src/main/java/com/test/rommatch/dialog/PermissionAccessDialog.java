/*
 * Shows a full-screen tips dialog that the user cannot cancel and that prompts them to start
 * granting permissions. showWithCallback stores the callback in a static field and shows a new
 * instance, and both the close button and the start button report to that callback before the
 * dialog is dismissed.
 */
package com.test.rommatch.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.test.rommatch.R;
import com.wp.host.StringDecoder;

public class PermissionAccessDialog extends BaseDialog {
    /**
     * Static, so all instances share it and each showWithCallback call replaces it. Click handling
     * uses whichever callback was stored last.
     */
    private static AccessCallback listener;

    public PermissionAccessDialog() {
    }

    public PermissionAccessDialog(FragmentActivity activity) {
        super(activity);
    }

    public static void showWithCallback(FragmentActivity activity, AccessCallback callback) {
        listener = callback;
        PermissionAccessDialog dialog = new PermissionAccessDialog(activity);
        dialog.setCancelable(false);
        dialog.showDialog(StringDecoder.decode(""));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_permission_tips;
    }

    @Override
    public void onViewClicked(@IdRes int id) {
        if (id == R.id.close_iv) {
            listener.onClose();
            dismiss();
        } else if (id == R.id.start_permission_btn) {
            listener.onStart();
            // After onStart, dismissal waits 600 ms, whereas the close button dismisses at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                }
            }, 600);
        }
    }

    @Override
    public void initViews(View view) {
        setWindowBackgroundColor(Color.WHITE);
        bindClickListener(R.id.close_iv);
        bindClickListener(R.id.start_permission_btn);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Setting the style in onCreate applies the full-screen theme before the dialog itself is
        // created.
        setStyle(androidx.fragment.app.DialogFragment.STYLE_NORMAL, R.style.FullScreenDialog);
    }

    public interface AccessCallback {
        void onStart();

        void onClose();
    }

}
