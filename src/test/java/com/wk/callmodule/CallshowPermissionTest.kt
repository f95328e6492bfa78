/*
 * Robolectric tests check how CallshowPermissionManager.requestPermission answers, depending on
 * the manufacturer string ShadowBuild reports. Each test sets that string, then request() builds a
 * live FragmentActivity, asks for the permission with an empty string argument, drains the main
 * looper, and returns the activity together with whatever the callback delivered. One manufacturer
 * must leave the callback unanswered and start a role request for a result. Another must answer
 * true at once without asking for any runtime permission.
 */
package com.wk.callmodule

import android.app.Application
import android.app.role.RoleManager
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.blankj.utilcode.util.Utils
import com.wk.callmodule.ui.permission.CallshowPermissionManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallshowPermissionTest {

    @Before
    fun setUp() {
        // Gives the blankj Utils library the application before each test, so its helpers have a
        // context when the manager calls them.
        Utils.init(RuntimeEnvironment.getApplication())
    }

    private fun request(): Pair<FragmentActivity, Boolean?> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Stays null unless the callback runs, so null means "not answered", which is different
        // from a false answer.
        var answer: Boolean? = null
        CallshowPermissionManager.requestPermission(activity, "") { answer = it }
        // Runs everything posted to the main looper, so an answer that is delivered later is still
        // captured before the pair is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return activity to answer
    }

    @Test
    fun oppoRomOpensItsDefaultDialerStepInsteadOfAnsweringAtOnce() {
        ShadowBuild.setManufacturer("OPPO")
        val (activity, answer) = request()
        assertNull(answer)
        // The pending step shows up as a RoleManager request started for a result on the host
        // activity.
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(activity).nextStartedActivityForResult.intent.action)
    }

    @Test
    fun otherRomGoesOnAtOnce() {
        ShadowBuild.setManufacturer("Google")
        ShadowBuild.setBrand("google")
        val (activity, answer) = request()
        assertEquals(true, answer)
        // No runtime permission was requested, so the true answer came without any dialog.
        assertNull(shadowOf(activity).lastRequestedPermission)
    }
}
