/*
 * Exercises the app's local screens under Robolectric, with a local API server and a freshly set
 * up ARouter for each test. The screens are the settings page's cache label and clear dialog, the
 * album picker fed by a MediaProvider registered under the media authority, the dynamic wallpaper
 * preview's apply button, the about page, and VideoWallpaperService's engine. A screen is opened
 * either by navigating an ARouter path and building the activity that navigation started, or by
 * building the activity class directly. Picked files arrive through EventBus2 and wallpaper
 * settings through shared preferences, and the tests observe or write these before the screen is
 * built.
 */
package com.wp.host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.wk.wallpaper.realpage.aboutus.AboutusActivity;
import com.wk.wallpaper.realpage.setting.LazySettingActivity;
import com.wk.wallpapersdk.service.VideoWallpaperService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import apiserver.ApiServer;

/** The settings, about and live-wallpaper jobs. */
@RunWith(RobolectricTestRunner.class)
public class LocalScreensTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer(0);
        // The router is reset after the server starts, so navigation uses this test's Application.
        AppDriver.resetRouter();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity open(String path) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without a context ARouter starts the activity from the application, so the intent is
        // read from the application's shadow and then built, keeping its extras.
        ARouter.getInstance().build(path).navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        return AppDriver.start(started.getComponent().getClassName(), started);
    }

    private static void idle(long ms) {
        // idleFor advances the main looper's clock, running posted and delayed work that falls due
        // within ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void settingsShowTheCacheSizeAndClearingItEmptiesTheLabel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 4096 bytes are written into the cache directory before the settings page is built, so
        // its size readout has something to count.
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[4096]);
        }
        Activity settings = open("/wallpaper/setting");
        assertTrue(settings instanceof LazySettingActivity);
        TextView cache = settings.findViewById(com.wk.wallpaper.R.id.tv_cache);
        // The label only has to contain a 4, which holds for 4096 bytes in more than one unit; the
        // message shows the label when it fails.
        assertTrue(cache.getText().toString(), cache.getText().toString().contains("4"));
        assertEquals(View.GONE, settings.findViewById(com.wk.wallpaper.R.id.tv_logOut).getVisibility());

        settings.findViewById(com.wk.wallpaper.R.id.rl_cache).performClick();
        // The clear confirmation is taken as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.wk.wallpaper.R.id.tv_confirm).performClick();
        // Five seconds of looper time let the work started by the confirm click finish and update
        // the label.
        idle(5000);
        assertEquals("", cache.getText().toString());

        settings.findViewById(com.wk.wallpaper.R.id.rl_about_us).performClick();
        // The about row starts AboutusActivity from the settings activity itself, so the intent is
        // read from that activity's shadow.
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutusActivity.class.getName(), about.getComponent().getClassName());
    }

    /** MediaStore as the album reads it: rows of id, file, name, folder (and duration for videos). */
    public static class MediaProvider extends android.content.ContentProvider {
        /**
         * Rows are matched to the album's projection by position, so each array must list its
         * columns in the order the album queries them.
         */
        final List<Object[]> videos = new ArrayList<>();
        public final List<Object[]> images = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the caller's projection as its columns; selection, args and sort
            // are ignored.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(projection);
            // Any URI whose path contains video is answered from videos, and every other URI from
            // images.
            for (Object[] row : uri.getPath().contains("video") ? videos : images) cursor.addRow(row);
            return cursor;
        }

        @Override
        public String getType(android.net.Uri uri) {
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) {
            // Insert returns null, and delete and update report no rows changed.
            return null;
        }

        @Override
        public int delete(android.net.Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Activity openAlbum(File clip, long maxFileSize) throws Exception {
        MediaProvider media = new MediaProvider();
        // Row one points at the real clip, 65000 ms long, in folder Camera; row two is a 3000 ms
        // file in Movies whose path is not written by these tests.
        media.videos.add(new Object[]{1L, clip.getPath(), "beach.mp4", "Camera", 65000L});
        media.videos.add(new Object[]{2L, "/sdcard/Movies/talk.mp4", "talk.mp4", "Movies", 3000L});
        // Registered under the media authority, so the album's MediaStore queries reach this
        // provider.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", media);
        // The tests pass Long.MAX_VALUE as maxFileSize for no practical limit, and 1024 to sit
        // below a 2048-byte file.
        ARouter.getInstance().build("/fake/album").withInt("albumType", 1).withBoolean("selectFile", true)
                .withLong("maxFileSize", maxFileSize).navigation();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity album = AppDriver.start(started.getComponent().getClassName(), started);
        androidx.recyclerview.widget.RecyclerView grid = album.findViewById(com.beckonandroid.server.ctseligib.a.R.id.rv_album);
        // Up to 100 rounds of a 20 ms real sleep and 50 ms of looper time, stopping as soon as the
        // adapter holds any item.
        for (int i = 0; i < 100 && grid.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(20);
            idle(50);
        }
        // The grid is measured and laid out by hand so its child views exist to be read and
        // clicked.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        return album;
    }

    @Test
    public void albumListsThePhonesVideosByFolderAndReturnsThePickedFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File clip = new File(app.getFilesDir(), "beach.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        List<String> picked = new ArrayList<>();
        // The observer is registered before the album opens, so a path sent on filePath lands in
        // picked.
        com.blizzard.tool.core.bus.EventBus2.INSTANCE.observe("filePath", (androidx.lifecycle.Observer<String>) picked::add);
        Activity album = openAlbum(clip, Long.MAX_VALUE);
        androidx.recyclerview.widget.RecyclerView grid = album.findViewById(com.beckonandroid.server.ctseligib.a.R.id.rv_album);
        TextView folder = album.findViewById(com.beckonandroid.server.ctseligib.a.R.id.tv_album_name);
        // The folder label starts at All, which covers both folders.
        assertEquals("All", folder.getText().toString());
        assertEquals(2, grid.getAdapter().getItemCount());
        View first = grid.getChildAt(0);
        // 65000 ms shows as minutes and seconds: 65 s is 01:05.
        assertEquals("01:05", ((TextView) first.findViewById(com.wk.wallpaper.R.id.tv_duration)).getText().toString());

        folder.performClick();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        androidx.recyclerview.widget.RecyclerView folders = (androidx.recyclerview.widget.RecyclerView) popup.getContentView();
        // Three folder entries: All, plus Camera and Movies from the two rows.
        assertEquals(3, folders.getAdapter().getItemCount());

        // Selecting the first item and pressing next sends the path from its provider row on
        // filePath and finishes the album.
        first.findViewById(com.wk.wallpaper.R.id.iv_select).performClick();
        album.findViewById(com.beckonandroid.server.ctseligib.a.R.id.tv_next).performClick();
        // The idle lets the bus deliver the path to the observer.
        idle(100);
        assertEquals(List.of(clip.getPath()), picked);
        assertTrue(album.isFinishing());
    }

    @Test
    public void albumKeepsAFileOverTheSizeLimitAndNothingIsReturned() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getFilesDir(), "big.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        List<String> picked = new ArrayList<>();
        com.blizzard.tool.core.bus.EventBus2.INSTANCE.observe("filePath", (androidx.lifecycle.Observer<String>) picked::add);
        // The 2048-byte clip is checked against a 1024-byte limit.
        Activity album = openAlbum(clip, 1024);
        androidx.recyclerview.widget.RecyclerView grid = album.findViewById(com.beckonandroid.server.ctseligib.a.R.id.rv_album);
        grid.getChildAt(0).findViewById(com.wk.wallpaper.R.id.iv_select).performClick();
        album.findViewById(com.beckonandroid.server.ctseligib.a.R.id.tv_next).performClick();
        idle(100);
        assertTrue(picked.isEmpty());
        // Nothing is sent and the album stays open for another choice.
        assertTrue(!album.isFinishing());
    }

    /**
     * The Config annotation adds the named shadow for this test only.
     */
    @Test
    @org.robolectric.annotation.Config(shadows = com.wk.callmodule.BlankColorShadow.class)
    public void albumShowsThePreviewedVideoAgainWhenTheUserComesBack() throws Exception {
        MediaProvider media = new MediaProvider();
        // This test never writes the first row's path to disk; it only selects and previews.
        media.videos.add(new Object[]{1L, "/sdcard/DCIM/beach.mp4", "beach.mp4", "Camera", 65000L});
        media.videos.add(new Object[]{2L, "/sdcard/Movies/talk.mp4", "talk.mp4", "Movies", 3000L});
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", media);
        // The controller is kept so the activity can later be taken through pause, stop and
        // restart.
        org.robolectric.android.controller.ActivityController<com.wk.wallpaper.realpage.local.AlbumActivity> controller =
                Robolectric.buildActivity(com.wk.wallpaper.realpage.local.AlbumActivity.class).setup();
        Activity album = controller.get();
        androidx.recyclerview.widget.RecyclerView grid = album.findViewById(com.wk.wallpaper.R.id.rv_album);
        // waitFor runs the looper in real time until both rows are in the grid.
        AppDriver.waitFor("the album's videos", () -> grid.getAdapter().getItemCount() == 2);
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // the first is picked, the second only previewed
        grid.getChildAt(0).findViewById(com.wk.wallpaper.R.id.iv_select).performClick();
        // Layout runs again after the pick so that child 1 is in place before it is clicked.
        grid.measure(1080, 1920);
        grid.layout(0, 0, 1080, 1920);
        // A click on the item itself, not on its selector, previews the second video.
        grid.getChildAt(1).performClick();
        android.view.ViewGroup player = album.findViewById(com.wk.wallpaper.R.id.video_player_container);
        // The player view shown before leaving is kept for comparison after the return.
        View released = player.getChildAt(0);

        // Leaves and comes back through the background lifecycle in the order Android uses.
        controller.pause().stop().restart().start().resume();
        assertEquals("talk.mp4", ((TextView) album.findViewById(com.wk.wallpaper.R.id.tv_preview_title)).getText().toString());
        // A different child in the container means a new player view was made rather than the old
        // one being shown again.
        assertNotEquals(released, player.getChildAt(0));
    }

    @Test
    public void previewApplyOpensTheLiveWallpaperPickerForTheVideoService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The path is stored before the activity is built; no file is written at it.
        app.getSharedPreferences("video_wallpaper", 0).edit().putString("path", new File(app.getFilesDir(), "w.mp4").getPath()).apply();
        Activity preview = Robolectric.buildActivity(com.wk.wallpapersdk.activity.DynamicWallpaperPreviewActivity.class).setup().get();
        preview.findViewById(com.wk.wallpapersdk.R.id.btn_apply).performClick();
        // Apply starts the system's live wallpaper chooser, and the next checks require
        // VideoWallpaperService as its component, a RESULT_OK result and a finishing preview.
        Intent picker = shadowOf(preview).getNextStartedActivity();
        assertEquals(android.app.WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, picker.getAction());
        android.content.ComponentName service = picker.getParcelableExtra(android.app.WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(VideoWallpaperService.class.getName(), service.getClassName());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void aboutPageShowsTheAppNameAndBackCloses() throws Exception {
        Activity about = open("/main/AboutusPage");
        assertTrue(about instanceof AboutusActivity);
        TextView title = about.findViewById(com.wk.wallpaper.R.id.activity_aboutus_title);
        // The title must equal the app_name resource read from the activity itself.
        assertEquals(about.getString(com.wk.wallpaper.R.string.app_name), title.getText().toString());
        about.findViewById(com.wk.wallpaper.R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void videoWallpaperEngineLoopsTheStoredFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = new File(app.getFilesDir(), "wallpaper.mp4").getPath();
        // muted is stored as true, which shows up below as a left volume of 0.
        app.getSharedPreferences("video_wallpaper", 0).edit().putString("path", path).putBoolean("muted", true).apply();
        // ShadowMediaPlayer gets info for this data source, here 3000 ms long with a preparation
        // delay of 0.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<android.media.MediaPlayer> players = new ArrayList<>();
        // Every MediaPlayer the engine creates is collected so the test can count them.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        // The engine comes from onCreateEngine without the binder attach used elsewhere; only its
        // surface and visibility callbacks are driven.
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        // 100 ms of looper time lets the player be prepared and started.
        idle(100);

        // Exactly one player is created for one surface.
        assertEquals(1, players.size());
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(path), player.getDataSource());
        assertTrue(players.get(0).isLooping());
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        engine.onVisibilityChanged(false);
        // Hiding the wallpaper leaves the player paused rather than released.
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }
}
