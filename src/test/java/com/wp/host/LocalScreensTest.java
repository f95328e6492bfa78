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
        AppDriver.resetRouter();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Activity open(String path) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(path).navigation();
        Intent started = shadowOf(app).getNextStartedActivity();
        return AppDriver.start(started.getComponent().getClassName(), started);
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void settingsShowTheCacheSizeAndClearingItEmptiesTheLabel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (FileOutputStream out = new FileOutputStream(new File(app.getCacheDir(), "cached.bin"))) {
            out.write(new byte[4096]);
        }
        Activity settings = open("/wallpaper/setting");
        assertTrue(settings instanceof LazySettingActivity);
        TextView cache = settings.findViewById(com.wk.wallpaper.R.id.tv_cache);
        assertTrue(cache.getText().toString(), cache.getText().toString().contains("4"));
        assertEquals(View.GONE, settings.findViewById(com.wk.wallpaper.R.id.tv_logOut).getVisibility());

        settings.findViewById(com.wk.wallpaper.R.id.rl_cache).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(com.wk.wallpaper.R.id.tv_confirm).performClick();
        idle(5000);
        assertEquals("", cache.getText().toString());

        settings.findViewById(com.wk.wallpaper.R.id.rl_about_us).performClick();
        Intent about = shadowOf(settings).getNextStartedActivity();
        assertEquals(AboutusActivity.class.getName(), about.getComponent().getClassName());
    }

    @Test
    public void aboutPageShowsTheAppNameAndBackCloses() throws Exception {
        Activity about = open("/main/AboutusPage");
        assertTrue(about instanceof AboutusActivity);
        TextView title = about.findViewById(com.wk.wallpaper.R.id.activity_aboutus_title);
        assertEquals(about.getString(com.wk.wallpaper.R.string.app_name), title.getText().toString());
        about.findViewById(com.wk.wallpaper.R.id.iv_back).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void videoWallpaperEngineLoopsTheStoredFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String path = new File(app.getFilesDir(), "wallpaper.mp4").getPath();
        app.getSharedPreferences("video_wallpaper", 0).edit().putString("path", path).putBoolean("muted", true).apply();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<android.media.MediaPlayer> players = new ArrayList<>();
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

        VideoWallpaperService service = Robolectric.setupService(VideoWallpaperService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        idle(100);

        assertEquals(1, players.size());
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(DataSource.toDataSource(path), player.getDataSource());
        assertTrue(players.get(0).isLooping());
        assertEquals(0f, player.getLeftVolume(), 0f);
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());

        engine.onVisibilityChanged(false);
        assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
    }
}
