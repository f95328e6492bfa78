/*
 * Drives the text-to-image form and its result page against the server that setUp starts. openPage
 * attaches FakeText2ImgFragment and waits until the keyword, style and size lists have laid-out
 * rows. tap clicks a row by adapter position, and generate taps the button and returns the
 * activity the page asked to start, or null. Robolectric only records started activities, so each
 * test builds FakeAIResultActivity itself from the captured or hand-made intent. The free-try
 * count lives in PrefsUtils under COUNT_OF_AI_CREATE.
 */
package com.quavetix.wallpaper.ai

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import apiserver.ApiServer
import com.beckonandroid.server.ctseligib.a.R
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.utils.PrefsUtils
import com.wk.ai.model.AIViewModel
import com.wp.host.AppDriver
import com.wp.host.AppDriver.waitFor
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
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
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AiCreateTest {

    private lateinit var server: ApiServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        Utils.init(app)
        AppDriver.resetRouter()
        server = AppDriver.startServer(0)
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty("net.base_url")
    }

    private fun openPage(): View {
        val fragment = FakeText2ImgFragment()
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            .supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val view = fragment.requireView()
        waitFor("keywords, styles and sizes") {
            // childCount counts laid-out rows, not adapter items, so tap can find view holders
            // once this passes.
            listOf(R.id.rv_keyword, R.id.rv_style, R.id.rv_size).all { view.findViewById<RecyclerView>(it).childCount > 0 }
        }
        return view
    }

    private fun RecyclerView.tap(position: Int) {
        // Throws when the row at that position is not laid out.
        findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Idling runs whatever the click posted to the main looper before the caller checks the
        // page.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun generate(page: View): Intent? {
        page.findViewById<View>(R.id.layout_generate).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Null when the click started no activity, as when a dialog is shown instead.
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun keywordsAndStylesComeFromTheServerAndAGenerationShowsTheResult() {
        val page = openPage()
        val keywords = page.findViewById<RecyclerView>(R.id.rv_keyword)
        assertEquals(5, keywords.adapter!!.itemCount)
        assertEquals(5, page.findViewById<RecyclerView>(R.id.rv_style).adapter!!.itemCount)
        assertEquals("一键生成(免费试用1次)", page.findViewById<TextView>(R.id.tv_generate).text.toString())
        keywords.tap(0)
        keywords.tap(1)
        // Tapped keywords are joined in tap order with a full-width comma.
        assertEquals("sunset，neon city", page.findViewById<EditText>(R.id.et_content).text.toString())
        page.findViewById<RecyclerView>(R.id.rv_style).tap(2)
        page.findViewById<RecyclerView>(R.id.rv_size).tap(1)

        val intent = generate(page)!!
        assertEquals(FakeAIResultActivity::class.java.name, intent.component!!.className)
        assertEquals("CYBERPUNK", intent.getStringExtra("styleType"))
        // Size row 1 gives 3:4, and the ratio checked below matches it: 3 / 4 = 0.75.
        assertEquals("3:4", intent.getStringExtra("sizeType"))
        assertEquals(R.drawable.icon_ai_style_cyberpunk, intent.getIntExtra("imageRes", 0))
        assertEquals(0.75f, intent.getFloatExtra("ratio", 0f))

        val result = Robolectric.buildActivity(FakeAIResultActivity::class.java, intent).setup().get()
        waitFor("the generated picture") { result.findViewById<View>(R.id.layout_save).visibility == View.VISIBLE }
        val image = ViewModelProvider(result)[AIViewModel::class.java].resultLiveData().value!!.imageBase64
        // The image the result page holds, decoded from Base64, must match wp_red.png byte for
        // byte.
        assertArrayEquals(File("stubs/apiserver/files/wp_red.png").readBytes(), Base64.decode(image, Base64.DEFAULT))
        // One finished generation leaves the counter at 1.
        assertEquals(1, PrefsUtils.getInt("COUNT_OF_AI_CREATE"))
        // the page hears of the success: the form is cleared and the free-try label is gone
        assertEquals("", page.findViewById<EditText>(R.id.et_content).text.toString())
        assertEquals("一键生成", page.findViewById<TextView>(R.id.tv_generate).text.toString())
    }

    @Test
    fun afterTheFreeTryAGenerationAsksForTheAdAndGoesOnWhenNoAdLoads() {
        val page = openPage()
        page.findViewById<EditText>(R.id.et_content).setText("misty forest")
        // The first generation is the free try and starts the result page straight away.
        assertTrue(generate(page) != null)
        // Marks the free try as used, so the next tap goes past it.
        PrefsUtils.putInt("COUNT_OF_AI_CREATE", 1)

        // Past the free try, the tap opens a dialog instead of starting an activity.
        assertNull(generate(page))
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        dialog.findViewById<View>(com.wk.wallpaper.R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no ad loaded after the confirm, the page still starts the result page, carrying the
        // typed text.
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(FakeAIResultActivity::class.java.name, intent.component!!.className)
        assertEquals("misty forest", intent.getStringExtra("text"))
    }

    private fun result(styleType: String): FakeAIResultActivity {
        // Builds the result page directly, skipping the form, with a fixed text, a square size and
        // ratio 1.
        val intent = Intent(app, FakeAIResultActivity::class.java).putExtra("text", "starry sky")
            .putExtra("styleType", styleType).putExtra("sizeType", "1:1").putExtra("ratio", 1f)
        return Robolectric.buildActivity(FakeAIResultActivity::class.java, intent).setup().get()
    }

    @Test
    fun leavingAskedOnlyWhileAResultIsUnsaved() {
        val none = result("DARK_STYLE")
        val answer = ViewModelProvider(none)[AIViewModel::class.java].resultLiveData()
        waitFor("the server's answer") { answer.value != null }
        // For this style the server's answer carries an empty image, so there is nothing to save
        // and leaving asks nothing.
        assertEquals("", answer.value!!.imageBase64)
        assertEquals(View.GONE, none.findViewById<View>(R.id.layout_save).visibility)
        none.onBackPressed()
        assertTrue(none.isFinishing)

        val made = result("WATERCOLOUR")
        waitFor("the generated picture") { made.findViewById<View>(R.id.layout_save).visibility == View.VISIBLE }
        made.findViewById<View>(R.id.tv_again).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("还有作品未下载，确定离开吗？", dialog.findViewById<TextView>(com.wk.wallpaper.R.id.tv_title).text.toString())
        // The again button only asks, and the page stays open until the dialog is confirmed.
        assertTrue(!made.isFinishing)
        dialog.findViewById<View>(com.wk.wallpaper.R.id.tv_confirm).performClick()
        assertTrue(made.isFinishing)
    }
}
