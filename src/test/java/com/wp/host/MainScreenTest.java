/*
 * Launches the app from its manifest launcher through AppDriver and checks the main screen. It
 * covers the tab titles served by the local API server, each tab bringing its page to the front,
 * the exit dialog on back, a hot-start splash that forwards to its target route, the startup
 * view's ad callbacks, and recovery from a failed tab load. Each test gets its own server and a
 * reset ARouter, and AppDriver.follow builds the chain of started activities in order, so the
 * splash and whatever it opens are built in turn.
 */
package com.wp.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wp.host.module.launch.LaunchAdActivity;
import com.wp.host.module.launch.widgets.StartupView;
import com.wp.host.module.main.MainActivity;
import com.xm.ark.adcore.ad.listener.AdEventListener;
import com.xm.ark.adcore.core.AdWorker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer(0);
        AppDriver.resetRouter();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static List<String> tabTitles(Activity main) {
        TabLayout tabs = main.findViewById(R.id.tab_view);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Titles come from each tab's custom view and its tab_name text.
            titles.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_name)).getText().toString());
        }
        return titles;
    }

    @Test
    public void launchGoesThroughTheSplashToTheServersTabsAndEachTabShowsItsPage() throws Exception {
        // launch follows every started activity from the launcher, so the result is the screen the
        // splash ends on.
        Activity main = AppDriver.launch();
        assertTrue(main instanceof MainActivity);
        assertEquals(List.of("Home", "Chosen", "Welfare", "Mine"), tabTitles(main));

        ViewPager pager = main.findViewById(R.id.view_pager);
        TabLayout tabs = main.findViewById(R.id.tab_view);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            tabs.getTabAt(i).select();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
            // For a position the pager already holds, instantiateItem hands back that existing
            // fragment.
            Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, i);
            // Resumed and shown means the selected page is the visible one, not just created.
            assertTrue(page.isResumed() && page.getView().isShown());
        }
    }

    @Test
    public void backOnMainAsksBeforeExitAndExitFinishes() throws Exception {
        Activity main = AppDriver.launch();
        // Back does not finish directly; it shows the exit dialog, and only the dialog's exit
        // button finishes.
        main.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertFalse(main.isFinishing());
        exit.findViewById(R.id.btn_exit).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void hotStartSplashOpensItsTargetRouteAfterTheSplash() throws Exception {
        // The extra's key comes from StringDecoder; its value is the route the splash opens once
        // it ends.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LaunchAdActivity.class)
                .putExtra(StringDecoder.decode(""), "/launch/mainActivity");
        Activity splash = AppDriver.start(LaunchAdActivity.class.getName(), intent);
        assertTrue(AppDriver.follow(splash) instanceof MainActivity);
        // The splash finishes itself after starting its target.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aSplashVideoAdPlayedToTheEndAndClosedFinishesTheStartupOnce() throws Exception {
        StartupView startup = new StartupView(Robolectric.buildActivity(Activity.class).setup().get());
        int[] finished = {0};
        startup.setFinishCallback(() -> finished[0]++);
        startup.startAd();
        // splashAd and AdWorker's listener are private, so reflection reaches the listener that
        // the view gave its ad.
        Field ad = StartupView.class.getDeclaredField("splashAd");
        Field listener = AdWorker.class.getDeclaredField("listener");
        ad.setAccessible(true);
        listener.setAccessible(true);
        AdEventListener events = (AdEventListener) listener.get(ad.get(startup));
        // A video end followed by a close both reach the view, and the count of 1 shows that the
        // startup finished only once.
        events.onVideoFinish();
        events.onAdClosed();
        assertEquals(1, finished[0]);
    }

    @Test
    public void aFailedTabLoadShowsTheErrorViewWhoseRetryLoadsAgain() throws Exception {
        // The greedy pattern drops everything up to the last colon, so a base URL ending in :43125
        // gives 43125, kept to restart on the same address.
        int port = Integer.parseInt(server.baseUrl().replaceAll(".*:", ""));
        // Stopping the server before launch makes the tab request fail.
        server.stop();
        Activity main = AppDriver.launch();
        View error = main.findViewById(R.id.error_view);
        assertEquals(View.VISIBLE, error.getVisibility());
        // No tabs are created when the load fails.
        assertTrue(tabTitles(main).isEmpty());

        // The same port keeps the base URL the app already holds valid.
        server = AppDriver.startServer(port);
        error.findViewById(R.id.no_network_retry_view).performClick();
        // follow runs the looper and the network until the retried load settles.
        AppDriver.follow(main);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(4, tabTitles(main).size());
    }
}
