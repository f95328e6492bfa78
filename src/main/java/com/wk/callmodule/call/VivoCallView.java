/*
 * Shows an incoming-call screen as either a video on a CallSurfaceView or a still wallpaper,
 * together with the caller's number, area and contact name. Callers set the type and source before
 * the view is attached, because onAttachedToWindow creates the player for TYPE_VIDEO or loads the
 * image with Glide otherwise. For video, the surface callbacks drive playback: surfaceChanged
 * resets, binds and starts the player, detaching pauses it, and surfaceDestroyed releases it.
 * setPhoneNumber fills in the number, requests area info from SystemUtil and scans the contacts
 * provider for a matching name.
 */
package com.wk.callmodule.call;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.blankj.utilcode.util.StringUtils;
import com.blizzard.tool.image.glide.GlideLoader;
import com.blizzard.tool.utils.LogUtils;
import com.tools.base.utils.ImageOptions;
import com.test.rommatch.util.EventLogger;
import com.wk.callmodule.R;
import com.wk.callmodule.data.model.PhoneNumberInfo;
import com.wk.callmodule.ui.media.IjkVideoPlayer;
import com.wk.callmodule.ui.media.VideoPlayer;
import com.wk.callmodule.ui.view.CallSurfaceView;
import com.wk.callmodule.util.SystemUtil;
import com.wp.host.StringDecoder;

public class VivoCallView extends FrameLayout implements SurfaceHolder.Callback {

    private static final String TAG = VivoCallView.class.getSimpleName();

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;

    /**
     * This is read in onAttachedToWindow and in the surface callbacks, so changing it after attach
     * leaves the player state and the chosen branch out of step.
     */
    private int type = TYPE_VIDEO;
    private VideoPlayer videoPlayer;
    /**
     * This holds the video path for TYPE_VIDEO and the image source for TYPE_IMAGE.
     */
    private String videoPath;
    private AudioManager audioManager;
    private TranslateAnimation slideAnimation;
    private ObjectAnimator wallpaperAnimator;

    private TextView contactNameView;
    private TextView phoneNumberView;
    private TextView phoneAreaView;
    private CallSurfaceView surfaceView;
    private ImageView wallpaperView;

    public VivoCallView(@NonNull Context context) {
        super(context);
        initView();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VivoCallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void setVideoSize(int videoWidth, int videoHeight) {

        // The player calls this through its size-change listener, so the surface is rescaled
        // whenever the decoded video size is reported.
        surfaceView.scaleToFill(videoWidth, videoHeight);
    }


    private void showPhoneArea(PhoneNumberInfo response) {
        // The area label is shown when either part is non-empty, joined with a space. Otherwise
        // its visibility stays as set in the layout.
        if (!TextUtils.isEmpty(response.getProvince())
                || !TextUtils.isEmpty(response.getCity())) {
            phoneAreaView.setVisibility(VISIBLE);
            phoneAreaView.setText(response.getProvince() + " " + response.getCity());
        }
    }

    @SuppressLint("InflateParams")
    private void initView() {
        //加载布局
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.vivo_call_view, null);
        addView(contentView);
        surfaceView = findViewById(R.id.surface_view);
        // Registering here lets the surface lifecycle start and stop playback.
        surfaceView.getHolder().addCallback(this);
        wallpaperView = findViewById(R.id.iv_wallpaper);
        contactNameView = findViewById(R.id.tv_contact_name);
        phoneNumberView = findViewById(R.id.tv_phone_number);
        phoneAreaView = findViewById(R.id.tv_phone_area);
    }

    private void initPlayer() {
        // A new player is created on every attach. Volume 1, 1 means full left and right channel
        // volume.
        videoPlayer = new IjkVideoPlayer(getContext());
        videoPlayer.setVolume(1, 1);
        videoPlayer.setOnVideoSizeChangedListener((videoWidth, videoHeight) -> setVideoSize(videoWidth, videoHeight));

    }


    public void startVideo() {
        if (videoPlayer != null) {
            // The data source is set on every start because surfaceChanged resets the player
            // first. Before attach, videoPlayer is null and this does nothing.
            videoPlayer.setDataSource(videoPath);
            videoPlayer.start();
        }
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.log(StringDecoder.decode(""));

        EventLogger.logEvent(StringDecoder.decode(""), "");
        // surfaceChanged uses videoPlayer without a null check, so in video mode the player must
        // be created here before the surface reports a change.
        if (type == TYPE_VIDEO) {
            surfaceView.setVisibility(VISIBLE);
            initPlayer();
        } else {
            wallpaperView.setVisibility(VISIBLE);

            // An empty source falls back to the bundled default background.
            Object source = !TextUtils.isEmpty(videoPath) ? videoPath : R.drawable.call_show_bg_default;
            // The image is loaded as a center-cropped bitmap, cached on disk, and cross-faded into
            // the wallpaper view.
            GlideLoader.with(getContext()).asBitmap()
                    .load(source).centerCrop()
                    .apply(ImageOptions.defaultOptions()).diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .transition(com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions.withCrossFade())
                    .into(wallpaperView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.log(StringDecoder.decode(""));
        // Detaching only pauses playback. The player is released in surfaceDestroyed.
        pauseVideo();
    }

    public void releaseVideo() {
        if (videoPlayer != null) {
            videoPlayer.release();
        }
    }




    @SuppressLint("")
    public void setPhoneNumber(String phoneNumber) {
        // A null or empty number is replaced with an empty string before it reaches setText and
        // the lookups.
        if (StringUtils.isEmpty(phoneNumber)) {
            phoneNumber = "";
        }
        phoneNumberView.setText(phoneNumber);

        // The area result arrives through the callback and is applied by showPhoneArea.
        SystemUtil.queryPhoneNumberInfo(getContext(), phoneNumber, response -> showPhoneArea(response));


        String contactName = StringDecoder.decode("");
        String[] projection = {
                StringDecoder.decode(""),
                StringDecoder.decode("")
        };
        // The query has no selection, so every phone row is read and filtered in the loop below.
        @SuppressLint("Recycle") Cursor cursor = getContext().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null,
                null);
        while (cursor != null && cursor.moveToNext()) {
            String currentNumber = cursor.getString(cursor
                    .getColumnIndex(StringDecoder.decode("")));
            // Only spaces are stripped from the stored number. For example, a stored "138 0000
            // 0000" matches an input of 13800000000, but dashes or a country prefix do not. The
            // first match wins. If nothing matches, contactName keeps its initial value.
            if (!TextUtils.isEmpty(currentNumber) && TextUtils.equals(phoneNumber, currentNumber.replace(" ", ""))) {
                contactName = cursor.getString(cursor
                        .getColumnIndex(StringDecoder.decode("")));
                break;
            }
        }
        contactNameView.setText(contactName);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideoSource(String source) {
        this.videoPath = source;
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        LogUtils.log(StringDecoder.decode(""));
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        LogUtils.log(StringDecoder.decode(""));
        if (type == TYPE_VIDEO) {
            // The player is reset before the new holder is bound, so a surface change while
            // playing rebinds the display and restarts playback from setDataSource.
            videoPlayer.reset();
            videoPlayer.setDisplay(holder);
            startVideo();
        }
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        LogUtils.log(StringDecoder.decode(""));
        if (type == TYPE_VIDEO) {
            // Releasing here pairs with initPlayer on attach. Image mode never creates a player,
            // so nothing is released.
            releaseVideo();
        }
    }

}
