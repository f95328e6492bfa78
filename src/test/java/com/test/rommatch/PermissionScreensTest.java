/*
 * Exercises the permission list, the step guides and the permission dialogs under Robolectric.
 * setUp swaps RxJava's computation scheduler for a TestScheduler, so the guides' timed polling
 * advances only when launchesAfter moves the clock; tearDown undoes the swap. setUp also caches an
 * empty Lottie composition so that the guide screens have an animation to load. Screens are
 * started through their own static launch helpers, whose Intent is then read back from the
 * application's shadow and built with Robolectric, so each screen runs from the extras its
 * launcher supplied.
 */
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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieCompositionFactory;
import com.blankj.utilcode.util.Utils;
import com.test.rommatch.activity.HosAutoStartGuideActivity;
import com.test.rommatch.activity.HosGuideActivity;
import com.test.rommatch.activity.PermissionListActivity;
import com.test.rommatch.activity.PermissionOppoA10MoreAutoStartGuideActivity;
import com.test.rommatch.adapters.PermissionListAdapter;
import com.test.rommatch.dialog.PermissionAccessDialog;
import com.test.rommatch.dialog.PermissionRetainDialog;
import com.test.rommatch.entity.AutoPermission;
import com.test.rommatch.entity.ExtraKeys;
import com.wk.callmodule.ui.permission.PermissionRequestAgainDialog;

import org.junit.After;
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

import kotlin.Unit;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionScreensTest {
    private Application app;
    /**
     * One clock is shared by every computation-scheduled timer in a test, and it moves only when
     * advanceTimeBy is called.
     */
    private final TestScheduler ticks = new TestScheduler();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        // Every call to Schedulers.computation() now returns ticks; this has to happen before any
        // activity is built, so that their intervals subscribe on it.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> ticks);
        // The guides' animation names are hidden strings: an empty animation stands under that name.
        LottieCompositionFactory.fromJsonStringSync("{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"layers\":[]}", "asset_");
    }

    @After
    public void tearDown() {
        // Restores the default schedulers, so later tests do not run on this test's clock.
        RxJavaPlugins.reset();
    }

    /**
     * Advances the test clock, idles the main looper so that posted launches run, then drains
     * every Intent started through the application and counts them. For example, a guide that
     * starts its next step once within 5 s yields 1. Draining means a second call counts only new
     * launches.
     */
    private int launchesAfter(long seconds) {
        ticks.advanceTimeBy(seconds, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        int launches = 0;
        while (shadowOf(app).getNextStartedActivity() != null) {
            launches++;
        }
        return launches;
    }

    /**
     * Builds the list from two permissions, types 1 and 2; the list test expects row 0 to track
     * the overlay permission and row 1 notification access.
     */
    private static Intent listIntent(Application app) {
        ArrayList<AutoPermission> list = new ArrayList<>();
        list.add(permission(1, "Overlay"));
        list.add(permission(2, "Notifications"));
        // The list's extra key is one of the code's hidden strings.
        return new Intent(app, PermissionListActivity.class).putParcelableArrayListExtra("", list);
    }

    /**
     * The type is passed to the AutoPermission constructor, and the title is what the row
     * displays.
     */
    private static AutoPermission permission(int type, String title) {
        AutoPermission permission = new AutoPermission(type);
        permission.setTitle(title);
        return permission;
    }

    @Test
    public void listShowsSystemStateOpensTheMissingOneAndClosesWhenAllAreOn() {
        // Overlays are allowed before the build, so row 0 reads as granted on its first check.
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<PermissionListActivity> controller =
                Robolectric.buildActivity(PermissionListActivity.class, listIntent(app)).setup();
        PermissionListActivity activity = controller.get();
        // Lets the adapter bind both rows before they are counted.
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView rows = activity.findViewById(R.id.rom_permission_list);
        PermissionListAdapter adapter = (PermissionListAdapter) rows.getAdapter();
        assertEquals(2, rows.getChildCount());
        assertEquals("Overlay", ((TextView) rows.getChildAt(0).findViewById(R.id.permission_item_layout_title)).getText().toString());
        assertTrue(adapter.getData().get(0).isGranted());
        assertFalse(adapter.getData().get(1).isGranted());

        // Since overlays are already granted, the open button goes to the first missing
        // permission: the notification listener settings.
        activity.findViewById(R.id.rom_permission_open).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // The secure setting holds "package/class" components; one that carries this app's package
        // counts as granted access.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/.Listener");
        // Pausing and resuming makes the screen check again; with every row granted it finishes
        // with RESULT_OK and KEY_RESULT set to true.
        controller.pause().resume();
        assertTrue(adapter.getData().get(1).isGranted());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra(ExtraKeys.KEY_RESULT, false));
    }

    @Test
    public void colorOs351AutoStartGuideShowsItsStepsAndATapClosesIt() {
        // The manufacturer is set before launch so that the guide starts with it in place.
        ShadowBuild.setManufacturer("OPPO");
        PermissionOppoA10MoreAutoStartGuideActivity.launch(app, 1);
        // The launcher started the guide through the application, so its Intent is read from the
        // application's shadow.
        Intent started = shadowOf(app).getNextStartedActivity();
        Activity guide = Robolectric.buildActivity(PermissionOppoA10MoreAutoStartGuideActivity.class, started).setup().get();

        String appName = app.getPackageManager().getApplicationLabel(app.getApplicationInfo()).toString();
        // The third tip includes the app's label from the package manager.
        assertTrue(((TextView) guide.findViewById(R.id.tips_tv3)).getText().toString().contains(appName));
        assertFalse(((TextView) guide.findViewById(R.id.tips_tv1)).getText().toString().isEmpty());
        ((View) guide.findViewById(R.id.tips_tv1).getParent()).performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void listRecreatedKeepsItsThreeFragments() {
        ActivityController<PermissionListActivity> controller =
                Robolectric.buildActivity(PermissionListActivity.class, listIntent(app)).setup();
        controller.recreate();
        // The count stays at three after recreation, so the restored fragments are not added a
        // second time.
        assertEquals(3, controller.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void hosGuidesOpenTheNextStepOnceWhenThePermissionIsOn() {
        // The permission's name is one of the code's hidden strings.
        shadowOf(app).grantPermissions("");
        HosAutoStartGuideActivity.launcher(app, 1);
        Robolectric.buildActivity(HosAutoStartGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // After 5 s of test time there is exactly one launch: the guide starts its next step once,
        // not on every tick.
        assertEquals(1, launchesAfter(5));
        HosGuideActivity.launcher(app, 2);
        Robolectric.buildActivity(HosGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(1, launchesAfter(5));
    }

    @Test
    public void closedHosGuidesStopPolling() {
        HosAutoStartGuideActivity.launcher(app, 1);
        // The guide is destroyed straight after setup, while its permission is still off.
        Robolectric.buildActivity(HosAutoStartGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
        HosGuideActivity.launcher(app, 1);
        Robolectric.buildActivity(HosGuideActivity.class, shadowOf(app).getNextStartedActivity()).setup().destroy();
        shadowOf(app).grantPermissions("");
        // Zero launches after the grant and 5 s of ticks, so destroying a guide ends its polling.
        assertEquals(0, launchesAfter(5));
    }

    @Test
    public void retainDialogRunsItsCallbackOnOpen() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // A one-element array gives the lambda something it can write to.
        boolean[] confirmed = {false};
        PermissionRetainDialog.showRetainDialog(host, () -> confirmed[0] = true);
        shadowOf(Looper.getMainLooper()).idle();
        // The retain dialog is the host's only fragment; its view's open button runs the callback.
        host.getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.open).performClick();
        assertTrue(confirmed[0]);
    }

    @Test
    public void accessDialogSurvivesItsActivityBeingRecreated() {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        // The access dialog has no callback; the request-again dialog's Kotlin callback returns
        // Unit.INSTANCE, as a Kotlin function type called from Java must.
        PermissionAccessDialog.showWithCallback(host.get(), null);
        PermissionRequestAgainDialog.Companion.create(host.get(), false, granted -> Unit.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        host.recreate();
        // Both dialogs come back after recreation in the order they were added: access first, then
        // request-again.
        assertTrue(host.get().getSupportFragmentManager().getFragments().get(0) instanceof PermissionAccessDialog);
        assertTrue(host.get().getSupportFragmentManager().getFragments().get(1) instanceof PermissionRequestAgainDialog);
    }
}
