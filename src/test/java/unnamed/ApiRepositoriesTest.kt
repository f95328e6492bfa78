/*
 * Runs the app's repositories and NetRequest over real HTTP against a local ApiServer under
 * Robolectric, checking that tabs, red packet, config, categories, wallpaper pages and a 4D detail
 * arrive in their beans, and that errors reach the failure callbacks. Before each test Utils gets
 * the application and a server starts on a free port; after it the server stops and net.base_url
 * is cleared. await turns each callback-style request into a plain return value by pumping the
 * main looper until a callback arrives or 10 s pass.
 */
package unnamed

import android.app.Application
import android.os.Looper
import apiserver.ApiServer
import com.blankj.utilcode.util.Utils
import com.wp.host.AppDriver
import com.blizzard.tool.network.NetRequest
import com.blizzard.tool.network.response.IResponse
import com.wk.wallpaper.bean.WallPaperSourceBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiRepositoriesTest {

    /**
     * Reassigned in failuresReachTheFailCallbacks, so stopServer stops the last server started.
     */
    private lateinit var server: ApiServer

    @Before
    fun startServer() {
        Utils.init(RuntimeEnvironment.getApplication())
        server = AppDriver.startServer(0)
    }

    @After
    fun stopServer() {
        server.stop()
        // failuresReachTheFailCallbacks points net.base_url at a second server; clearing it keeps
        // that address from outliving the test.
        System.clearProperty("net.base_url")
    }

    /** Runs the request, then the main looper until the request calls back. */
    private fun <T> await(request: (done: (T) -> Unit) -> Unit): T {
        // A list rather than one variable, so a second callback before the check shows up in the
        // size assertion.
        val answers = mutableListOf<T>()
        request { answers.add(it) }
        val end = System.currentTimeMillis() + 10_000
        // idle runs tasks posted to the main looper and the 5 ms sleep lets network threads
        // progress; on timeout the list is empty and the assertion below reports 0 callbacks.
        while (answers.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        assertEquals("callbacks", 1, answers.size)
        return answers[0]
    }

    @Test
    fun mainScreenGetsTheServersTabsAndRedPacket() {
        val tabs = await { done -> MainRepository().loadTab(done) { fail("tabs: $it") } }
        assertEquals(listOf(344, 353, 360, 354), tabs.map { it.id })
        assertTrue(tabs.first { it.id == 344 }.isShowDefault)
        assertEquals("/files/welfare.html", tabs.first { it.type == 2 }.url.substringAfter(server.baseUrl()))

        val redPacket = await { done -> MainRepository().getRedPackInfo(done) { fail("red packet: $it") } }!!
        assertEquals(1, redPacket.popupType)
        assertEquals(3, redPacket.redPacketInfo.remainingReceiveCount)
    }

    @Test
    fun configLoadsIntoTheSession() {
        // Checking first shows that this load, not an earlier step, fills the session.
        assertFalse(SessionInfo.isLoaded())
        // The type argument is explicit because the object expression gives await nothing to infer
        // T from.
        await<Any?> { done -> ConfigLoader.load(object : IResponse<Any> {
            override fun onSuccess(data: Any?) = done(data)
            override fun onFailure(code: String?, msg: String?) = fail("config: $msg")
        }) }
        assertTrue(SessionInfo.isLoaded())
        assertEquals("guest-0001", SessionInfo.getId())
        assertEquals("guest-0001", RequestParamProvider.getValue())
    }

    @Test
    fun categoriesArriveInOrderAndWallpapersPage() {
        val categories = await { done -> WallpaperCategoryRepository().requestCategory(1, done) { fail("categories: $it") } }!!
        // ApiServer sorts categories by their sort value, so this order also checks that the
        // repository keeps the server's order.
        assertEquals(listOf("Recommended", "Nature", "City"), categories.map { it.name })

        // Page size 3 over category 11's four wallpapers gives page 1 with three records, page 2
        // with one, and pages = (4 + 3 - 1) / 3 = 2.
        fun page(n: Int) = await<WallPaperSourceBean> { done ->
            NetRequest.create(ApiPaths.WALLPAPERS).param("categoryId", 11).param("page", n).param("size", 3)
                .execute(object : IResponse<WallPaperSourceBean> {
                    override fun onSuccess(data: WallPaperSourceBean) = done(data)
                    override fun onFailure(code: String?, msg: String?) = fail("wallpapers: $msg")
                })
        }
        val first = page(1)
        val second = page(2)
        assertEquals(listOf(101L, 102L, 103L), first.records.map { it.id })
        assertEquals(listOf(104L), second.records.map { it.id })
        assertEquals(2, second.current)
        assertEquals(4, second.total)
        assertEquals(2, second.pages)
    }

    @Test
    fun a4dDetailIsFetchedCachedAndDownloaded() {
        val repository = WallpaperRepository()
        val detail = await { done -> repository.requestDetail("4001", 0, "4d", true, 0L, done) { fail("detail: $it") } }!!
        await<Unit> { done -> repository.download(detail) { done(Unit) } }
        val dir = File(WallpaperFileHelper.getWallpaperDir("4001"))
        // The wallpaper's folder must be a direct child of the repository's base path.
        assertEquals(File(WallpaperRepository.getBasePath()), dir.parentFile)
        assertEquals("4D scene stand-in: wallpaper 4001\n", File(dir, "4001.bundle").readText())
        assertTrue(File(dir, "wp_blue.png").length() > 0)
        // Read straight after the download with no await, so the detail must already be cached by
        // then.
        assertEquals(detail.assetUrl, repository.getCachedDetail("4001")!!.assetUrl)
    }

    @Test
    fun failuresReachTheFailCallbacks() {
        // 9999 is missing from details4d, so ApiServer answers HTTP 200 with envelope code 404,
        // and the fail callback must get a non-null message.
        assertNotNull(await<String?> { done -> WallpaperRepository().requestDetail("9999", 0, "4d", true, 0L, { fail("found 9999") }, done) })

        val unreadable = File.createTempFile("data", ".json").apply { deleteOnExit() }
        // A non-numeric category id in a fresh data file makes the category answer unreadable, so
        // requestCategory must report failure.
        unreadable.writeText("""{"categories": [{"id": "first", "name": "Unreadable id"}]}""")
        server.stop()
        server = ApiServer.start(unreadable.path, 0)
        // The new server has another free port, so requests must be pointed at it.
        System.setProperty("net.base_url", server.baseUrl())
        await<String?> { done -> WallpaperCategoryRepository().requestCategory(1, { fail("read $it") }, done) }

        server.stop()
        // Only the fail callback completes await; a success callback carrying tabs fails at once
        // on its assertion.
        await<String?> { done -> MainRepository().loadTab({ assertTrue("tabs from a stopped server", it.isEmpty()) }, done) }
    }
}
