package com.wk.wallpaper.realpage.callshow

import android.app.AppOpsManager
import android.app.Application
import android.os.Process
import android.provider.Settings
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.wk.callmodule.BlankColorShadow
import com.wk.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [BlankColorShadow::class])
class CallshowPermissionCheckDialogTest {

    @Test
    fun theSystemRowOpensWriteSettingsWhileNotificationAccessIsOn() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        Settings.Secure.putString(activity.contentResolver, "enabled_notification_listeners", "${activity.packageName}/.Listener")
        shadowOf(activity.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), activity.packageName, AppOpsManager.MODE_ERRORED)
        val dialog = CallshowPermissionCheckDialog(activity)
        dialog.show()
        dialog.window!!.decorView.findViewById<View>(R.id.layout_system).performClick()
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).nextStartedActivity.action)
    }
}
