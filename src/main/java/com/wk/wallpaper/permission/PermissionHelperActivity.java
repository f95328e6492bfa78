/*
 * Requests runtime permissions through PermissionX and, if the result has not arrived within 200
 * ms, opens this activity as a guide screen over the caller. An AtomicBoolean shared by the result
 * lambda and the delayed task decides whether the guide is shown, so a fast result skips it
 * entirely. The static weak reference is set in onCreate and cleared in onDestroy. It lets the
 * result callback find and finish the guide screen before the caller's callback runs.
 */
package com.wk.wallpaper.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.blizzard.tool.utils.DelayUtils;
import com.blizzard.tool.utils.permission.PermissionGuideActivity;
import com.permissionx.guolindev.PermissionX;
import com.wp.host.StringDecoder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PermissionHelperActivity extends PermissionGuideActivity {

    /**
     * Points to the guide instance that is currently alive so the result callback can finish it;
     * it is weak so this static field does not keep a destroyed activity in memory.
     */
    public static WeakReference<Activity> activeActivity;

    public static void requestPermissionsOrGuide(FragmentActivity activity,
                                                 String source,
                                                 PermissionGuideActivity.PermissionCallback callback,
                                                 List<String> permissionList) {
        // A finishing or destroyed caller cannot host the request, so the else branch reports
        // every requested permission as denied, with an empty granted list.
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            final AtomicBoolean isAuthed = new AtomicBoolean(false);
            PermissionX.init(activity)
                    .permissions(permissionList)
                    .request((allGranted, grantedList, deniedList) -> {
                        isAuthed.set(true);
                        if (activeActivity != null
                                && activeActivity.get() != null) {
                            activeActivity.get().finish();
                        }
                        if (callback != null) {
                            callback.onResult(allGranted, grantedList, deniedList);
                        }
                    });
            // Show the guide page only if the permission result has not arrived yet
            DelayUtils.postDelayed(() -> {
                if (!isAuthed.get()) {
                    Intent intent = new Intent(activity, PermissionHelperActivity.class);
                    intent.putExtra(StringDecoder.decode(""), source);
                    activity.startActivity(intent);
                }
            }, 200L);
        } else if (callback != null) {
            callback.onResult(false, new ArrayList<>(), permissionList);
        }
    }

    public static void requestPermissions(FragmentActivity activity,
                                          String source,
                                          PermissionGuideActivity.PermissionCallback callback,
                                          String... permissionArray) {
        // Delegates to the base class's request routine with the varargs copied into a mutable
        // list, bypassing requestPermissionsOrGuide.
        PermissionGuideActivity.startPermissionRequest(activity, source, callback, new ArrayList<>(Arrays.asList(permissionArray)));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeActivity = new WeakReference<>(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activeActivity = null;
    }

}
