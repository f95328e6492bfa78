package com.test.rommatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.activity.PermissionOppoA10MoreAutoStartGuideActivity;
import com.test.rommatch.adapters.PermissionListAdapter;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.entity.ExtraKeys;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionScreensTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
    }

    private static AutoPermission permission(int type, String title) {
        AutoPermission permission = new AutoPermission(type);
        permission.setTitle(title);
        return permission;
    }

    @Test
    public void listShowsSystemStateOpensTheMissingOneAndClosesWhenAllAreOn() {
        ShadowSettings.setCanDrawOverlays(true);
        ArrayList<AutoPermission> list = new ArrayList<>();
        list.add(permission(1, "Overlay"));
        list.add(permission(2, "Notifications"));
        // The list's extra key is one of the code's hidden strings.
        Intent intent = new Intent(app, PermissionListActivity.class).putParcelableArrayListExtra("", list);
        ActivityController<PermissionListActivity> controller =
                Robolectric.buildActivity(PermissionListActivity.class, intent).setup();
        PermissionListActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = activity.findViewById(R.id.rom_permission_list);
        PermissionListAdapter adapter = (PermissionListAdapter) rows.getAdapter();
        assertEquals(2, rows.getChildCount());
        assertEquals("Overlay", ((TextView) rows.getChildAt(0).findViewById(R.id.permission_item_layout_title)).getText().toString());
        assertTrue(adapter.getData().get(0).isGranted());
        assertFalse(adapter.getData().get(1).isGranted());

        activity.findViewById(R.id.rom_permission_open).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/.Listener");
        controller.pause().resume();
        assertTrue(adapter.getData().get(1).isGranted());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(ExtraKeys.KEY_RESULT, false));
    }

    @Test
    public void colorOs351AutoStartGuideShowsItsStepsAndATapClosesIt() {
        ShadowBuild.setManufacturer("OPPO");
        PermissionOppoA10MoreAutoStartGuideActivity.launch(app, 1);
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity guide = Robolectric.buildActivity(PermissionOppoA10MoreAutoStartGuideActivity.class, started).setup().get();

        String appName = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        assertTrue(((TextView) guide.findViewById(R.id.tips_tv3)).getText().toString().contains(appName));
        assertFalse(((TextView) guide.findViewById(R.id.tips_tv1)).getText().toString().isEmpty());
        ((View) guide.findViewById(R.id.tips_tv1).getParent()).performClick();
        assertTrue(guide.isFinishing());
    }
}
