/*
 * Starts the ad page the way the web command does and watches, through Robolectric's captured log,
 * how it ends when no ad is available. It must report code 2 for the given id, close itself and
 * write nothing under the reward tags.
 */
package com.solrivex;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.solrivex.web.handle.ecpm.EcpmAdActivity;
import com.wp.host.AppDriver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EcpmAdPageTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        Utils.init(RuntimeEnvironment.getApplication());
        server = AppDriver.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("net.base_url");
    }

    @Test
    public void theVideoAdPageReportsNoAdClosesAndGrantsNoReward() {
        // The web command starts the page from the web page's activity.
        Activity web = Robolectric.buildActivity(Activity.class).setup().get();
        EcpmAdActivity.start(web, "video-7");
        // The page is built from the intent recorded on the web activity, since starting it only
        // records it.
        EcpmAdActivity page = Robolectric.buildActivity(EcpmAdActivity.class, shadowOf(web).getNextStartedActivity())
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Right after setup the page is still open, and it closes only after looper time passes.
        assertFalse(page.isFinishing());

        // 1.6 seconds of looper time is enough for the page to give up and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(page.isFinishing());
        assertTrue(ShadowLog.getLogsForTag("AdCoreConfig").stream().anyMatch(
                log -> log.msg.contains("\"code\":2") && log.msg.contains("video-7")));
        assertTrue(ShadowLog.getLogsForTag("RedPacketHelper").isEmpty());
        // No log starting with report 5 appears, and together with the empty RedPacketHelper log
        // this shows that no reward was granted.
        assertTrue(ShadowLog.getLogsForTag("AdCoreConfig").stream().noneMatch(log -> log.msg.startsWith("report 5 ")));
    }
}
