/*
 * Covers call-show setup: the settings screen reached by route, the permission checklist dialog,
 * CallShowSettingHelper downloading themes from the ApiServer that setUp starts, the ringtone and
 * speaker side effects, and several call-module widgets. BlankColorShadow is installed for the
 * whole class through @Config. setCallShow is the path most tests share: it starts a download
 * through the helper, then spins the main looper in real time until resultCallback fires or ten
 * seconds pass. Downloaded files are compared byte for byte with the files under
 * stubs/apiserver/files.
 */
package com.wk.callmodule

import android.app.Application
import android.content.Intent
import android.media.AudioManager
import android.media.RingtoneManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import apiserver.ApiServer
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.utils.PrefsUtils
import com.wk.callmodule.call.CallManager
import com.wk.callmodule.call.InCallActionReceiver
import com.wk.callmodule.data.model.ContactInfo
import com.wk.callmodule.data.model.ThemeData
import com.wk.callmodule.ui.adapter.ContactAdapter
import com.wk.callmodule.ui.view.NewAdTipView
import com.xm.ark.adcore.core.AdWorker
import com.xm.ark.base.common.ad.SceneAdRequest
import com.blankj.utilcode.util.ActivityUtils
import android.os.Parcel
import android.view.ViewGroup
import com.wk.callmodule.ui.permission.SpecialPermissionFragment
import android.app.role.RoleManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.wk.callmodule.helper.CallShowSettingHelper
import com.wk.callmodule.ui.dialog.PermissionFloatDialog
import com.wk.wallpaper.R
import com.wk.wallpaper.realpage.callshow.CallShowSettingActivity
import com.wk.wallpaper.realpage.callshow.CallshowPermissionCheckDialog
import com.wp.host.AppDriver
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.CallShowPaths
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [BlankColorShadow::class])
class CallShowTest {

    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Utils.init(app)
        AppDriver.resetRouter()
        // A new server for every test, stopped in tearDown along with its base URL property.
        server = AppDriver.startServer(0)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("net.base_url")
    }

    /**
     * Each call builds and resumes a new activity, so tests that need two screens call it twice.
     */
    private fun host() = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    /**
     * Taps the view and returns it, so a caller can both click and inspect it.
     */
    private fun <T : View> View.click(id: Int): T = findViewById<T>(id).also { it.performClick() }

    /**
     * Returns the helper's result, or null if none arrived within 10 s. The wait runs in real
     * time, since the download runs off the main thread; each pass idles the looper so that posted
     * callbacks run, then sleeps 5 ms.
     */
    private fun setCallShow(theme: ThemeData): Boolean? {
        val helper = CallShowSettingHelper()
        var result: Boolean? = null
        helper.resultCallback = { result = it }
        helper.downloadAndSetCallShow(host(), "", theme)
        val end = System.currentTimeMillis() + 10_000
        while (result == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return result
    }

    private fun allowWriteSettings(allowed: Boolean) {
        // Sets the app-op mode for WRITE_SETTINGS; the assertion checks that
        // Settings.System.canWrite reads the new mode.
        shadowOf(app.getSystemService(android.app.AppOpsManager::class.java)).setMode(
            android.app.AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.packageName,
            if (allowed) android.app.AppOpsManager.MODE_ALLOWED else android.app.AppOpsManager.MODE_ERRORED
        )
        assertEquals(allowed, Settings.System.canWrite(app))
    }

    /**
     * The path is relative to the working directory of the test run.
     */
    private fun fileBytes(name: String) = File("stubs/apiserver/files/$name").readBytes()

    @Test
    fun settingsScreenOpensByRouteRecordsTheSwitchAndOpensEachPermissionPage() {
        val from = host()
        // The route opens its screen from `from`, so the Intent is read from that activity's
        // shadow.
        ARouter.getInstance().build("/callshow/setting").navigation(from)
        val started = shadowOf(from).nextStartedActivity
        assertEquals(CallShowSettingActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(CallShowSettingActivity::class.java, started).setup().get()
        val root = screen.window.decorView

        val switch = root.findViewById<CompoundButton>(R.id.switch_call_show)
        assertTrue(switch.isChecked)
        switch.performClick()
        // Reading back with default true passes only if the click stored false.
        assertFalse(PrefsUtils.getBoolean("", true))

        root.click<View>(R.id.layout_write_settings)
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        root.click<View>(R.id.layout_float_window)
        val overlay = shadowOf(screen).nextStartedActivity
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.action)
        // The overlay page is opened for this package through a package: Uri.
        assertEquals("package:" + app.packageName, overlay.dataString)
        root.click<View>(R.id.layout_battery_optimization)
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, shadowOf(screen).nextStartedActivity.action)
        // no auto-start list on a plain ROM: nothing to open
        root.click<View>(R.id.layout_auto_start)
        // The auto-start row opens nothing, so no Intent is queued.
        assertNull(shadowOf(screen).nextStartedActivity)
    }

    @Test
    fun permissionChecklistOpensTheMissingPermissionsPagesAndGoesOnWithNext() {
        val activity = host()
        val dialog = CallshowPermissionCheckDialog(activity)
        var confirmed = false
        dialog.setOnCheckListener(object : CallshowPermissionCheckDialog.OnConfirmListener {
            override fun onConfirm() {
                confirmed = true
            }
        })
        dialog.show()
        val root = dialog.window!!.decorView

        // notification access missing (set, not left unset: androidx caches the last listener list it read)
        Settings.Secure.putString(activity.contentResolver, "enabled_notification_listeners", "")
        root.click<View>(R.id.layout_float)
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).nextStartedActivity.action)
        root.click<View>(R.id.layout_notification)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        // the system row opens its page while writing settings is refused, whatever the notification access
        Settings.Secure.putString(activity.contentResolver, "enabled_notification_listeners", "${activity.packageName}/.Listener")
        allowWriteSettings(false)
        root.click<View>(R.id.layout_system)
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).nextStartedActivity.action)

        // Next runs the confirm listener and dismisses the dialog.
        root.click<View>(R.id.next)
        assertTrue(confirmed)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun anImageThemeIsDownloadedAndBecomesTheCallShowImage() {
        // video = false marks an image theme, whose download is written to callShowPath.
        val theme = ThemeData(id = "7", title = "Red", videoUrl = server.baseUrl() + "/files/wp_red.png", video = false)
        assertEquals(true, setCallShow(theme))
        assertArrayEquals(fileBytes("wp_red.png"), File(CallShowPaths.callShowPath()).readBytes())
    }

    @Test
    fun aVideoThemeIsCopiedAndSetAsTheRingtoneWhenSystemSettingsMayBeWritten() {
        allowWriteSettings(true)
        // video is left at its default; the file is stored under the title's path and also copied
        // to ringtonePath.
        val theme = ThemeData(id = "8", title = "Green", videoUrl = server.baseUrl() + "/files/wp_green.png")
        assertEquals(true, setCallShow(theme))
        assertArrayEquals(fileBytes("wp_green.png"), File(CallShowPaths.titlePath("Green")).readBytes())
        assertArrayEquals(fileBytes("wp_green.png"), File(CallShowPaths.ringtonePath()).readBytes())
        assertEquals(CallShowPaths.titlePath("Green"), theme.ringtone)
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        // The system ringtone is the theme's sourceUri when it has one, otherwise a file Uri of
        // theme.ringtone.
        assertEquals(theme.sourceUri ?: android.net.Uri.fromFile(File(theme.ringtone)), ringtone)
    }

    @Test
    fun callShowRules() {
        // without the write-settings permission the ringtone stays as it was
        allowWriteSettings(false)
        val before = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)
        // The setting still reports true while writing settings is refused.
        assertEquals(true, setCallShow(ThemeData(id = "9", title = "Blue", videoUrl = server.baseUrl() + "/files/wp_blue.png")))
        assertEquals(before, RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE))
        // a file the server does not have fails the setting
        assertEquals(false, setCallShow(ThemeData(id = "10", title = "None", videoUrl = server.baseUrl() + "/files/none.mp4")))
    }

    @Test
    fun overlayExplainerShowsTheAppAndSwitchesToTheGuideThatCloses() {
        PermissionFloatDialog.start(app)
        val intent = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(PermissionFloatDialog::class.java, intent).setup().get()
        val permission = screen.binding.layoutPermission
        assertEquals(com.blankj.utilcode.util.AppUtils.getAppName(), permission.tvAppName.text.toString())
        // Open hides the permission panel and shows the guide; a tap on the guide finishes the
        // screen.
        permission.btnOpen.performClick()
        assertEquals(View.GONE, permission.clPermission.visibility)
        assertEquals(View.VISIBLE, screen.binding.layoutGuide.clGuide.visibility)
        screen.binding.layoutGuide.clGuide.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun inCallActionFlipsTheSpeaker() {
        val audio = app.getSystemService(AudioManager::class.java)
        // The starting state comes from the CallManager singleton, so the test holds whatever
        // value earlier tests left.
        val wasOn = CallManager.getInstance().isSwitchOn
        // Each receive flips the switch and the speakerphone together, to the opposite of what
        // they were.
        InCallActionReceiver().onReceive(app, Intent().putExtra("", ""))
        assertEquals(!wasOn, CallManager.getInstance().isSwitchOn)
        assertEquals(!wasOn, audio.isSpeakerphoneOn)
    }

    /**
     * Ann's state "Sea" is what MODE_MODIFY shows in tv_state; Bob's is empty.
     */
    private fun contacts() = listOf(
        ContactInfo("1", "Ann", "5550001", "Sea", 1, false, "", ""),
        ContactInfo("2", "Bob", "5550002", "", 0, false, "", "")
    )

    /**
     * Installs the list as the activity's content and lays it out, so its rows exist as children.
     */
    private fun showList(activity: FragmentActivity, adapter: ContactAdapter): RecyclerView =
        RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            this.adapter = adapter
            activity.setContentView(this)
            measure(0, 0); layout(0, 0, 1080, 1920)
        }

    @Test
    fun contactListSelectsByTapAndModifyFinishes() {
        val activity = host()
        val select = ContactAdapter.newInstance(contacts(), ContactAdapter.Mode.MODE_SELECT, activity)
        val list = showList(activity, select)
        val row = list.getChildAt(1)
        assertEquals("Bob", row.findViewById<android.widget.TextView>(com.wk.callmodule.R.id.tv_name).text.toString())
        // Tapping Bob selects him alone; the list is laid out again so the rebound row shows
        // iv_select selected.
        row.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        assertTrue(select.data[1].select)
        assertFalse(select.data[0].select)
        assertTrue(list.getChildAt(1).findViewById<View>(com.wk.callmodule.R.id.iv_select).isSelected)

        val modify = ContactAdapter.newInstance(contacts(), ContactAdapter.Mode.MODE_MODIFY, activity)
        val modifyList = showList(activity, modify)
        val first = modifyList.getChildAt(0)
        assertEquals("Sea", first.findViewById<android.widget.TextView>(com.wk.callmodule.R.id.tv_state).text.toString())
        // The modify button finishes the activity the adapter was created for.
        first.findViewById<View>(com.wk.callmodule.R.id.btn_modify).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anEarlierContactListKeepsItsRowsAndItsScreen() {
        val first = host()
        val modify = ContactAdapter.newInstance(contacts(), ContactAdapter.Mode.MODE_MODIFY, first)
        val list = showList(first, modify)
        // A second adapter created for another activity must not take over the first one's screen.
        ContactAdapter.newInstance(contacts(), ContactAdapter.Mode.MODE_SELECT, host())
        modify.notifyDataSetChanged()
        list.measure(0, 0); list.layout(0, 0, 1080, 1920)
        // After rebinding, the first list's modify button still finishes the first activity.
        list.getChildAt(0).findViewById<View>(com.wk.callmodule.R.id.btn_modify).performClick()
        assertTrue(first.isFinishing)
    }

    @Test
    fun adTipShowsOneAtATimeAndHideTakesItOff() {
        ActivityUtils.finishAllActivities()
        assertNull(ActivityUtils.getTopActivity())
        // With no activity left there is nothing to attach the tip to, and show returns without
        // adding it.
        NewAdTipView(app).show() // no screen: nothing to show on
        val activity = host()
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        val looper = shadowOf(Looper.getMainLooper())
        val tip = NewAdTipView(activity)
        System.gc()
        tip.show(); looper.idle()
        // The tip is added to the activity's content view.
        assertEquals(1, content.childCount)
        val next = NewAdTipView(activity)
        next.show(); looper.idle()
        // Showing a second tip replaces the first, so only one is ever on screen.
        assertEquals(1, content.childCount)
        next.hide()
        assertEquals(0, content.childCount)
        // Three looper tasks run after hide leave the looper idle, so nothing the tip posted keeps
        // rescheduling itself.
        repeat(3) { looper.runOneTask() }
        assertTrue(looper.isIdle)
    }

    @Test
    fun aThemeHoldingItsAdGoesThroughAParcelWithoutIt() {
        val theme = ThemeData(id = "11", adWorker = AdWorker(app, SceneAdRequest("1"), null))
        val parcel = Parcel.obtain()
        parcel.writeParcelable(theme, 0)
        parcel.setDataPosition(0)
        val copy = parcel.readParcelable<ThemeData>(ThemeData::class.java.classLoader)!!
        assertEquals("11", copy.id)
        // The id survives the parcel but the AdWorker does not; the copy comes back with it null.
        assertNull(copy.adWorker)
    }

    @Test
    fun specialPermissionAsksToBeTheDefaultPhoneAppAndHandsBackTheResult() {
        val activity = host()
        var result: Pair<Int, Int>? = null
        // With true, the fragment asks for the dialer role through RoleManager's request Intent,
        // started for a result.
        val fragment = SpecialPermissionFragment.show(activity.supportFragmentManager, true) { code, resultCode, _ -> result = code to resultCode }
        shadowOf(Looper.getMainLooper()).idle()
        val request = shadowOf(activity).nextStartedActivityForResult
        assertEquals(app.getSystemService(RoleManager::class.java).createRequestRoleIntent(RoleManager.ROLE_DIALER).action, request.intent.action)
        // The result is passed in by hand; the callback receives the request code and the result
        // code and ignores the data.
        fragment.onActivityResult(SpecialPermissionFragment.REQUEST_CODE, android.app.Activity.RESULT_OK, null)
        assertEquals(SpecialPermissionFragment.REQUEST_CODE to android.app.Activity.RESULT_OK, result)
    }
}
