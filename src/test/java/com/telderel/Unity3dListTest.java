/*
 * Drives the 4D wallpaper list screens under Robolectric against an ApiServer that setUp starts
 * afresh for every test. Each test hosts a list fragment in a bare FragmentActivity, waits until
 * the server's items reach the grid, and lays the head row and grid out by hand so that their
 * children exist. A tap is followed through by popping the started Intent from the application's
 * shadow and building that activity with the same Intent, so the preview, album and settings
 * screens run as they were launched. What a preview page asked its player to load is read by
 * reflection from UnityPlayerView fields.
 */
package com.telderel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.blankj.utilcode.util.Utils;
import com.google.gson.Gson;
import com.quavetix.wallpaper.home.FakeHomeFragment;
import com.quavetix.wallpaper.localwp.AlbumActivity;
import com.telderel.father.ui.Unity3dListFragment;
import com.telderel.father.ui.UnityPreviewActivity;
import com.unity3d.player.R;
import com.wk.wallpaper.realpage.setting.LazySettingActivity;
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityPlayerView;
import com.wk.wallpaper.realpage.wallpaper4d.view.UnityRelaxContentView;
import com.wp.host.AppDriver;
import com.wp.host.LocalScreensTest;
import com.xm.interaction.model.Wp3DItemData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;
import unnamed.WallpaperFileHelper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class Unity3dListTest {
    /**
     * Started in setUp and stopped in tearDown, so every test sees only the items its own server
     * returns.
     */
    private ApiServer server;
    /**
     * The application whose shadow records the activities started with it, which is how
     * tapToPreview and the settings test find their Intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        Utils.init(app);
        AppDriver.resetRouter();
        // A new server for every test; tearDown stops it before the next one starts.
        server = AppDriver.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
        // Cleared after the server stops, so no later test reads the base URL this test left
        // behind.
        System.clearProperty("net.base_url");
    }

    /** Hosts the list page and waits until the server's items fill its head row and grid. */
    private static FragmentActivity host(Fragment page, int headId, int gridId) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment's views at once, so the findViewById calls below find
        // them rather than returning null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        RecyclerView head = host.findViewById(headId);
        RecyclerView grid = host.findViewById(gridId);
        // Only the grid's count is awaited; the head row is laid out after this without a wait of
        // its own.
        AppDriver.waitFor("the 4D items", () -> grid.getAdapter().getItemCount() > 0);
        // Robolectric runs no layout pass here, so each list is measured and laid out by hand;
        // without it getChildCount stays 0 and titles() and getChildAt find nothing. A measure
        // spec of 0 is UNSPECIFIED with size 0.
        head.measure(0, 0);
        // At 4000 wide the horizontal row is given room for all four of its items, and titles()
        // expects all four.
        head.layout(0, 0, 4000, 1000);
        grid.measure(0, 0);
        // At 4000 tall the grid likewise binds every item it holds.
        grid.layout(0, 0, 1080, 4000);
        return host;
    }

    private static FragmentActivity unityList() throws Exception {
        return host(Unity3dListFragment.newInstance(12), R.id.rv_horizontal, R.id.rv_list);
    }

    /**
     * Lists only the rows that the layout has bound, in child order, so it depends on the measure
     * and layout done in host().
     */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        }
        return out;
    }

    /** Taps a list item and starts the preview it routes to. */
    private ActivityController<UnityPreviewActivity> tapToPreview(View item) {
        item.performClick();
        // Pops the Intent that the tap started from the application's shadow, so a second call
        // sees only later launches.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(UnityPreviewActivity.class.getName(), started.getComponent().getClassName());
        // The preview is built from the very Intent the tap produced, so it reads the extras the
        // list put in.
        ActivityController<UnityPreviewActivity> preview = Robolectric.buildActivity(UnityPreviewActivity.class, started).setup();
        // Runs the tasks the preview posted, so ViewPager2 binds its pages before page() looks for
        // them.
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    private static UnityRelaxContentView page(Activity preview, int position) {
        ViewPager2 pager = preview.findViewById(R.id.vp_unity_preview);
        // ViewPager2's first child is its internal RecyclerView; findViewHolderForAdapterPosition
        // returns null for a position that has no bound holder, so this is only called for pages
        // already bound.
        return (UnityRelaxContentView) ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** What the page asked the player to load last ("sceneName" or "config"). */
    private static String loaded(UnityRelaxContentView page, String what) throws Exception {
        // `what` must name a field declared on UnityPlayerView itself, or getDeclaredField throws
        // NoSuchFieldException; setAccessible lets the private value be read.
        Field field = UnityPlayerView.class.getDeclaredField(what);
        field.setAccessible(true);
        return (String) field.get(page.getUnityPlayerView());
    }

    @Test
    public void theServersFourDItemsFillTheHeadRowThenTheGrid() throws Exception {
        FragmentActivity host = unityList();
        // The server's items are split between the lists: the first four go into the head row and
        // the rest into the grid.
        assertEquals(List.of("Blue orbit", "Red planet", "Green garden", "Orange dusk"), titles(host.findViewById(R.id.rv_horizontal)));
        assertEquals(List.of("Blue deep", "Red glow"), titles(host.findViewById(R.id.rv_list)));
        // The empty-state view is hidden once the items have arrived.
        assertEquals(View.INVISIBLE, host.findViewById(R.id.ll_empty).getVisibility());
        assertTrue(((TextView) host.findViewById(R.id.textview1)).getText().toString().contains("月"));
    }

    @Test
    public void aTapOnAGridItemPreviewsItsSceneAndPagingMovesThePlayerToTheNext() throws Exception {
        RecyclerView grid = unityList().findViewById(R.id.rv_list);
        // Grid child 0 is "Blue deep", the first grid item.
        Activity preview = tapToPreview(grid.getChildAt(0)).get();

        // The preview pager holds the head row's items before the grid's: the four head items take
        // pages 0 to 3, so "Blue deep" is page 4 and "Red glow" is page 5.
        UnityRelaxContentView blueDeep = page(preview, 4);
        assertEquals("Blue deep", loaded(blueDeep, "sceneName"));
        // The player view is attached to the current page's playerContainer.
        assertSame(blueDeep.getBinding().playerContainer, blueDeep.getUnityPlayerView().getParent());

        ((ViewPager2) preview.findViewById(R.id.vp_unity_preview)).setCurrentItem(5, false);
        shadowOf(Looper.getMainLooper()).idle();
        UnityRelaxContentView redGlow = page(preview, 5);
        assertEquals("Red glow", loaded(redGlow, "sceneName"));
        // The player view reached from the old page now sits in the new page's container, so one
        // player moves between the pages instead of each page holding its own.
        assertSame(redGlow.getBinding().playerContainer, blueDeep.getUnityPlayerView().getParent());
        // The page that was left behind shows its loading view again while it has no player.
        assertEquals(View.VISIBLE, blueDeep.getBinding().loadingView.getVisibility());
    }

    @Test
    public void theReviewHomesPreviewHandsThePictureTheAlbumPicksToThePageOnScreen() throws Exception {
        // 512 zero bytes are enough for a file that the album can list and later move.
        File picture = new File(app.getCacheDir(), "sky.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            out.write(new byte[512]);
        }
        LocalScreensTest.MediaProvider media = new LocalScreensTest.MediaProvider();
        media.images.add(new Object[]{1L, picture.getPath(), "sky.png", "Camera"});
        // Registers a single image row that points at the picture, so the album's query returns
        // exactly one item.
        ShadowContentResolver.registerProviderInternal("media", media);

        // The home fragment uses its own R class, so its list ids are passed in explicitly.
        FragmentActivity home = host(new FakeHomeFragment(),
                com.beckonandroid.server.ctseligib.a.R.id.rv_unity_top, com.beckonandroid.server.ctseligib.a.R.id.rv_unity_list);
        RecyclerView head = home.findViewById(com.beckonandroid.server.ctseligib.a.R.id.rv_unity_top);
        // Head child 1 is the second head item, which maps to preview page 1, "Red planet".
        ActivityController<UnityPreviewActivity> preview = tapToPreview(head.getChildAt(1));
        UnityRelaxContentView redPlanet = page(preview.get(), 1);
        assertEquals("Red planet", loaded(redPlanet, "sceneName"));

        preview.get().findViewById(R.id.tv_pick_background).performClick();
        Intent pick = shadowOf(preview.get()).getNextStartedActivity();
        assertEquals(AlbumActivity.class.getName(), pick.getComponent().getClassName());
        preview.pause().stop();
        Activity album = Robolectric.buildActivity(AlbumActivity.class, pick).setup().get();
        RecyclerView pictures = album.findViewById(com.beckonandroid.server.ctseligib.a.R.id.rv_album);
        // The album is ready only once the one registered image has been loaded.
        AppDriver.waitFor("the album's pictures", () -> pictures.getAdapter().getItemCount() == 1);
        pictures.measure(0, 0);
        pictures.layout(0, 0, 1080, 1920);
        // Tick the picture and confirm with next; the album then finishes.
        pictures.getChildAt(0).findViewById(com.wk.wallpaper.R.id.iv_select).performClick();
        album.findViewById(com.beckonandroid.server.ctseligib.a.R.id.tv_next).performClick();
        assertTrue(album.isFinishing());

        preview.start().resume();
        // Runs whatever the preview posted on resume before its player config is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The player's config is JSON for Wp3DItemData.CompositeData; its background path is
        // resolved against wallpaper dir "4001".
        String background = new Gson().fromJson(loaded(redPlanet, "config"), Wp3DItemData.CompositeData.class).getConfig().getBackgroundPath();
        assertTrue(new File(WallpaperFileHelper.getWallpaperDir("4001"), background).isFile());
        // The original picture no longer exists, so it was moved into the wallpaper dir rather
        // than copied.
        assertFalse(picture.exists());
        // Only the config changed; the scene the page loaded stays "Red planet".
        assertEquals("Red planet", loaded(redPlanet, "sceneName"));
    }

    @Test
    public void scrollingTheGridDownAndStoppingShowsTheBackToTopButton() throws Exception {
        FragmentActivity host = unityList();
        RecyclerView grid = host.findViewById(R.id.rv_list);
        // With the grid sized exactly 1080x100, a scroll of 100 px actually moves the content.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 100);
        grid.smoothScrollBy(0, 100);
        // One second of looper time lets the smooth scroll finish and the grid go idle, which is
        // when the back-to-top button is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, host.findViewById(R.id.tv_float_btn).getVisibility());
    }

    @Test
    public void theListsSettingsButtonOpensTheSettingsScreen() throws Exception {
        unityList().findViewById(R.id.iv_setting).performClick();
        Intent settings = shadowOf(app).getNextStartedActivity();
        // The comparison goes through resolveActivity rather than getComponent, so it holds
        // whether the Intent names the class directly or only matches it.
        assertEquals(LazySettingActivity.class.getName(),
                app.getPackageManager().resolveActivity(settings, 0).activityInfo.name);
    }
}
