/*
 * Runs CallService as telecom would. ring builds a Call bound to a dynamic proxy of
 * IInCallAdapter, gives it ringing details and hands it to onCallAdded; changeState pushes later
 * states through the Call's shadow. Every request the app makes of telecom lands in requests as
 * the proxy method's name, so tests assert the exact order of answerCall, rejectCall and
 * disconnectCall. Screens the service adds are read from the WindowManager shadow's view list, and
 * the after-call screen from the application's started activities.
 */
package com.wk.callmodule

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.telecom.Call
import android.telecom.InCallAdapter
import android.telecom.ParcelableCall
import android.telecom.Phone
import android.view.SurfaceView
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.airbnb.lottie.LottieCompositionFactory
import com.android.internal.telecom.IInCallAdapter
import com.blankj.utilcode.util.Utils
import com.wk.callmodule.call.CallService
import com.wk.callmodule.call.CallView
import com.wk.callmodule.call.VivoCallView
import com.wk.callmodule.ui.activity.CallEndedActivity
import com.wk.callmodule.ui.view.InCallFloatView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBuild
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowSurfaceView
import org.robolectric.shadows.ShadowWindowManagerImpl
import org.robolectric.shadows.util.DataSource
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter.from
import unnamed.CallShowPaths
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/** The in-call service driven as telecom drives it: a call handed over, its state changes, and what the app asks of telecom. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CallServiceTest {

    /**
     * A getter, so every access returns Robolectric's application for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Names of the telecom adapter methods called, in call order; JUnit creates a new instance for
     * every test, so the list starts empty.
     */
    private val requests = mutableListOf<String>()
    private lateinit var service: CallService

    @Before
    fun setUp() {
        Utils.init(app)
        // the call display's centre animations are named by hidden strings, blank in this build: a blank asset name
        // reads as an empty animation (Lottie keeps assets under "asset_" + name)
        LottieCompositionFactory.fromJsonStringSync("""{"v":"5.7.4","fr":30,"ip":0,"op":1,"w":1,"h":1,"layers":[]}""", "asset_")
        // setupService creates the service and runs onCreate before any call is added.
        service = Robolectric.setupService(CallService::class.java)
    }

    /**
     * Moves the main looper 50 ms ahead and runs the tasks that fall due within it.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

    /** Telecom hands the service a ringing call from the number; the service's requests reach telecom's adapter. */
    private fun ring(number: String): Call {
        // Object's own methods are answered directly, so hashing, comparing or logging the proxy
        // is not recorded as a telecom request; every other method is recorded and returns null.
        val telecom = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IInCallAdapter::class.java)) { _, method, _ ->
            when (method.name) {
                "hashCode" -> 0
                "equals" -> false
                "toString" -> "telecom"
                else -> null.also { requests += method.name }
            }
        } as IInCallAdapter
        // Call's constructor is not public, so it is reached through reflection; no Phone is
        // needed for these tests.
        val call = ReflectionHelpers.callConstructor(
            Call::class.java, from(Phone::class.java, null), from(String::class.java, "call-1"),
            from(InCallAdapter::class.java, InCallAdapter(telecom)), from(String::class.java, app.packageName),
            from(Int::class.javaPrimitiveType, 35)
        )
        // The handle is a tel: Uri that carries the number which the call display shows.
        val details = ParcelableCall.ParcelableCallBuilder().setId("call-1").setState(Call.STATE_RINGING)
            .setHandle(Uri.fromParts("tel", number, null)).setCannedSmsResponses(emptyList())
            .setChildCallIds(emptyList()).setConferenceableCallIds(emptyList()).createParcelableCall()
        // Details and state are both set before onCallAdded, so the service sees a ringing call
        // from the start.
        shadowOf(call).setDetails(Call.Details.createFromParcelableCall(details))
        shadowOf(call).setState(Call.STATE_RINGING)
        service.onCallAdded(call)
        idle()
        return call
    }

    private fun changeState(call: Call, state: Int) {
        // setState changes what getState returns; triggerStateChanged fires the callbacks the
        // service registered; idle then runs the UI work they post.
        shadowOf(call).setState(state)
        shadowOf(call).triggerStateChanged(state)
        idle()
    }

    /**
     * The views the service added through its WindowManager, which is where the call display and
     * the float live.
     */
    private fun windows(): List<View> =
        Shadow.extract<ShadowWindowManagerImpl>(service.getSystemService(WindowManager::class.java)).views

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aRingingCallWithAVideoThemeShowsTheCallDisplayPlayingThatFile() {
        // The theme video at ringtonePath holds 16 bytes; its content does not matter to the
        // shadow player.
        val video = File(CallShowPaths.ringtonePath()).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        // Registers a 3000 ms duration with no preparation delay for that path with
        // ShadowMediaPlayer.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.path), ShadowMediaPlayer.MediaInfo(3000, 0))
        val players = mutableListOf<android.media.MediaPlayer>()
        // Collects every MediaPlayer created, so the test can find the display's player.
        ShadowMediaPlayer.setCreateListener { player, _ -> players += player }

        ring("5550001")
        val display = windows().filterIsInstance<CallView>().single()
        assertEquals("5550001", display.text(R.id.tv_phone_number))
        val surface = display.findViewById<SurfaceView>(R.id.surface_view)
        assertEquals(View.VISIBLE, surface.visibility)
        // The player is started only once the surface has been reported as changed; the assertions
        // after this check that.
        Shadow.extract<ShadowSurfaceView>(surface).fakeSurfaceHolder.emitSurfaceChanged(0, 1080, 1920)
        idle()
        val player = shadowOf(players.single())
        assertEquals(DataSource.toDataSource(video.path), player.dataSource)
        assertEquals(ShadowMediaPlayer.State.STARTED, player.state)
    }

    @Test
    fun acceptAnswersTheCallWhoseFloatHangsItUp() {
        val call = ring("5550002")
        // Accepting asks telecom only to answer; the display stays until the state changes.
        windows().filterIsInstance<CallView>().single().findViewById<View>(R.id.btn_accept).performClick()
        assertEquals(listOf("answerCall"), requests)

        // An ACTIVE state takes the call display down and puts up the in-call float.
        changeState(call, Call.STATE_ACTIVE)
        assertTrue(windows().none { it is CallView })
        val float = windows().filterIsInstance<InCallFloatView>().single()
        // 65.5 s of looper time shows "01:05", 65 s read as minutes and seconds; the extra half
        // second makes sure the 65th second has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(65_500))
        assertEquals("01:05", float.text(R.id.incall_time_tv))
        // A tap on the float hangs up, which shows as disconnectCall.
        float.performClick()
        idle()
        assertEquals(listOf("answerCall", "disconnectCall"), requests)
    }

    @Test
    fun rejectEndsTheCallAndTheAfterCallScreenShowsTheNumberAndCallsBack() {
        val call = ring("5550003")
        windows().filterIsInstance<CallView>().single().findViewById<View>(R.id.btn_reject).performClick()
        assertEquals(listOf("rejectCall"), requests)

        // DISCONNECTED takes the display down and starts CallEndedActivity through the
        // application.
        changeState(call, Call.STATE_DISCONNECTED)
        assertTrue(windows().none { it is CallView })
        val started = shadowOf(app).nextStartedActivity
        val screen = Robolectric.buildActivity(CallEndedActivity::class.java, started).setup().get()
        val card = screen.bindingView.idleView
        assertEquals("5550003", card.text(R.id.tv_phone_number))
        // Calling back dials the same number as a tel: Uri.
        card.findViewById<View>(R.id.btn_call).performClick()
        val dial = shadowOf(screen).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:5550003", dial.dataString)
    }

    @Test
    fun aVivoPhoneShowsItsOwnDisplayWithTheImageSetAfterTheVideo() {
        ShadowBuild.setManufacturer("vivo")
        // The ringtone video is older (1000) than the call-show image (2000), so the image is the
        // newer theme.
        File(CallShowPaths.ringtonePath()).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)); setLastModified(1_000) }
        File(CallShowPaths.callShowPath()).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)); setLastModified(2_000) }

        ring("5550004")
        val display = windows().filterIsInstance<VivoCallView>().single()
        // The image view is visible and the video surface is gone, so the newer image wins.
        assertEquals(View.VISIBLE, display.findViewById<View>(R.id.iv_wallpaper).visibility)
        assertEquals(View.GONE, display.findViewById<View>(R.id.surface_view).visibility)
        display.findViewById<View>(R.id.btn_accept).performClick()
        assertEquals(listOf("answerCall"), requests)
    }
}
