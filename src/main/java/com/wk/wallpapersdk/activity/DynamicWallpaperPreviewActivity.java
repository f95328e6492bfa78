/*
 * Full-screen preview that plays the wallpaper video named by WallpaperHelper on a TextureView and
 * lets the user apply it or go back. onCreate reads the path and mute flag, builds the player,
 * then wires the views; the player receives its Surface only once the TextureView's SurfaceTexture
 * becomes available. Playback follows the lifecycle: start on resume, pause on pause, release on
 * destroy. Applying goes to a callback stored in a static field by the start methods, or falls
 * back to setting the video wallpaper service and returning RESULT_OK.
 */
package com.wk.wallpapersdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.wk.wallpapersdk.R;
import com.wk.wallpapersdk.media.FullTextureView;
import com.wk.wallpapersdk.media.PlayerFactory;
import com.wk.wallpapersdk.media.WallpaperPlayer;
import com.wk.wallpapersdk.service.VideoWallpaperService;

import unnamed.WallpaperHelper;
import unnamed.WindowHelper;

public class DynamicWallpaperPreviewActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = DynamicWallpaperPreviewActivity.class.getSimpleName();

    private WallpaperPlayer player;
    private FullTextureView textureView;
    private TextView applyButton;
    private ImageView backButton;
    private String wallpaperPath;
    private boolean muted;
    /**
     * Static, so it is shared by all instances and outlives the activity; each start method
     * overwrites it, and a null value selects the fallback in onClick.
     */
    private static WallpaperHelper.ApplyCallback resultCallback;

    /**
     * requestCode is passed to startActivityForResult.
     */
    public static void startForFragment(Fragment fragment, int requestCode, WallpaperHelper.ApplyCallback callback) {
        resultCallback = callback;
        // The intent carries no extras; the preview reads the path and mute flag from
        // WallpaperHelper itself.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), DynamicWallpaperPreviewActivity.class), requestCode);
    }

    public static void startForActivity(Activity activity, int requestCode, WallpaperHelper.ApplyCallback callback) {
        resultCallback = callback;
        activity.startActivityForResult(new Intent(activity, DynamicWallpaperPreviewActivity.class), requestCode);
    }

    private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // Each time a surface becomes available the player is reset, bound to the new Surface,
            // then prepared, in that order, so it always renders to the current texture.
            if (player != null) {
                player.reset();
                player.setSurface(new Surface(surfaceTexture));
                player.prepare();
            }
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
            // Returning true lets the TextureView release the SurfaceTexture after this callback.
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

        }
    };

    private void initPlayer() {
        // Assigned here because initViews attaches the surface listener to it, so initPlayer must
        // run first.
        textureView = findViewById(R.id.full_textureview);
        player = PlayerFactory.createPlayer(2, this);
        player.setDataSource(wallpaperPath);
        // Muted gives volumes 0 and 0; otherwise 1 and 1.
        player.setVolume(muted ? 0.0F : 1, !muted ? 1 : 0.0F);
        player.setVideoSizeListener(new WallpaperPlayer.VideoSizeListener() {
            @Override
            public void onVideoSizeChanged(final int width, final int height) {
                // post runs the resize on the view's UI thread, whichever thread reports the size.
                textureView.post(new Runnable() {
                    @Override
                    public void run() {
                        textureView.setVideoSize(width, height);
                    }
                });
            }
        });
    }

    private void initViews() {
        applyButton = findViewById(R.id.btn_apply);
        backButton = findViewById(R.id.btn_back);
        textureView.setSurfaceTextureListener(surfaceListener);
        applyButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_apply) {
            if (resultCallback != null) {
                // This path neither sets a result nor finishes; the callback receives the activity
                // to do so.
                resultCallback.onApply(this);
            } else {
                // Without a callback, the preview sets the wallpaper service, returns RESULT_OK
                // and closes.
                VideoWallpaperService.setToWallpaper(this);
                setResult(RESULT_OK);
                finish();
            }
        } else if (v.getId() == R.id.btn_back) {
            finish();
        }
        // Reports the tap to the analytics SDK.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since window features cannot be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dynamic_wallpaper_preview);
        WindowHelper.setImmersive(this, true);
        wallpaperPath = WallpaperHelper.getWallpaperPath(this);
        muted = WallpaperHelper.isMuted(this);
        // Player first, views second, so textureView exists when initViews wires it.
        initPlayer();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (player != null) {
            // Releases the player when the activity is destroyed.
            player.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (player != null && !player.isPlaying()) {
            player.start();
        }
    }

}
