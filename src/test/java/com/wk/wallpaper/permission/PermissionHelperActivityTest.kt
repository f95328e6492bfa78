/*
 * A single Robolectric test checks that PermissionHelperActivity.requestPermissionsOrGuide, asked
 * for READ_CONTACTS from a live activity, opens PermissionHelperActivity as a guide screen when no
 * answer comes within 200 ms of looper time.
 */
package com.wk.wallpaper.permission

import android.Manifest
import android.app.Application
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PermissionHelperActivityTest {

    @Test
    fun aSlowPermissionAnswerOpensTheGuideScreen() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        PermissionHelperActivity.requestPermissionsOrGuide(activity, "", null, listOf(Manifest.permission.READ_CONTACTS))
        // Advances only the main looper's clock by 200 ms while no permission result ever arrives,
        // so the request counts as slow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        // Each call pops one started intent; the sequence ends at null, and first throws if no
        // intent names the helper activity.
        val started = generateSequence { shadowOf(activity).nextStartedActivity }
            .first { it.component?.className == PermissionHelperActivity::class.java.name }
        // resolveActivity confirms the manifest declares the helper, so the intent would actually
        // start on a device.
        assertEquals(PermissionHelperActivity::class.java.name,
            activity.packageManager.resolveActivity(started, 0)!!.activityInfo.name)
    }
}
