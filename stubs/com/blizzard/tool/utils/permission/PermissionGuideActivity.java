// Stand-in for the maker's base library: runtime permission requests (PermissionX) and a guide screen.
package com.blizzard.tool.utils.permission;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.permissionx.guolindev.PermissionX;

import java.util.ArrayList;
import java.util.List;

/** The guide screen stays up while the system permission dialog is answered; its caller finishes it. */
public class PermissionGuideActivity extends FragmentActivity {

    public interface PermissionCallback {
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    public static void startPermissionRequest(FragmentActivity activity, String source,
                                              PermissionCallback callback, ArrayList<String> permissions) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            if (callback != null) {
                callback.onResult(false, new ArrayList<>(), permissions);
            }
            return;
        }
        PermissionX.init(activity)
                .permissions(permissions)
                .request((allGranted, grantedList, deniedList) -> {
                    if (callback != null) {
                        callback.onResult(allGranted, grantedList, deniedList);
                    }
                });
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView guide = new TextView(this);
        guide.setGravity(Gravity.CENTER);
        guide.setTextSize(18f);
        guide.setText("Allow the permission in the system dialog to continue.");
        setContentView(guide);
    }
}
