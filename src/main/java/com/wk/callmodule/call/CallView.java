/*
 * Shows an incoming-call screen with the caller's number, contact name and area, a video or image
 * background, and accept/reject controls. The controls respond either to taps or to dragging a
 * center animation toward one of them. A host sets the type, source, number, way and listener.
 * onAttachedToWindow then creates the video player or loads the image, the SurfaceHolder callbacks
 * bind, start and pause playback, and detaching releases the player. setAcceptAndRejectWay
 * re-anchors the buttons and records their screen positions, which handleCenterTouch compares
 * against to pick onAccept or onReject. Static helpers keep a saved CustomCallEntity in an
 * ObjectBox box.
 */
package com.wk.callmodule.call;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.blizzard.tool.image.glide.GlideLoader;
import com.blizzard.tool.utils.LogUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.test.rommatch.util.DensityUtil2;
import com.test.rommatch.util.EventLogger;
import com.tools.base.utils.ImageOptions;
import com.wk.callmodule.R;
import com.wk.callmodule.data.model.CustomCallEntity;
import com.wk.callmodule.data.model.PhoneNumberInfo;
import com.wk.callmodule.ui.media.IjkVideoPlayer;
import com.wk.callmodule.ui.media.VideoPlayer;
import com.wk.callmodule.ui.view.CallSurfaceView;
import com.wk.callmodule.util.SystemUtil;
import com.wp.host.StringDecoder;

import io.objectbox.Box;

import unnamed.BoxStoreHolder;

/**
 * The view is its own click listener for the two buttons, surface callback for the video surface
 * and touch listener for the center view, so all input and playback events funnel into the methods
 * below.
 */
public class CallView extends FrameLayout implements View.OnClickListener, SurfaceHolder.Callback, View.OnTouchListener {
    private static final String TAG =  CallView.class.getSimpleName();
    private TextView contactNameView;
    private ImageView rejectButton;
    private ImageView acceptButton;
    private ImageView wallpaperView;
    private TextView phoneNumberView;
    private TextView phoneAreaView;
    private VideoPlayer videoPlayer;
    private CallSurfaceView surfaceView;
    private TranslateAnimation slideAnimation;

    /**
     * Axis used by the drag gesture: 0 means the buttons sit left and right of the center view and
     * X coordinates are compared, 1 means above and below and Y coordinates are compared.
     */
    private int layoutMode = 0; // 0 左右 1 上下
    private AudioManager audioManager;
    /**
     * Screen coordinates as {x, y} filled by getLocationOnScreen; they stay {0, 0} until
     * updateButtonLayout's posted runnables have run.
     */
    private int[] rejectLocation = new int[2];
    private int[] acceptLocation = new int[2];
    private LottieAnimationView centerView;
    private int[] centerLocation = new int[2];
    private ObjectAnimator pulseAnimator;
    private LottieAnimationView centerAnimView;

    public interface UserActionListener {
        void onAccept();
        void onReject();
    }

    /**
     * Read in onAttachedToWindow and the surface callbacks, so setType must be called before the
     * view is attached for the choice to take effect.
     */
    private int type = TYPE_VIDEO; // 0 视频 1 图片
    private String videoSource;
    /**
     * Way 1 lets onClick act on taps; ways 2 and 3 show the draggable center view, and onClick
     * then only records the click for analytics.
     */
    private int acceptRejectWay = 1;
    private View buttonLayout;

    /**
     * Shared by every CallView instance and created lazily by the static helpers, which expect
     * BoxStoreHolder.boxStore to be open already.
     */
    public static Box<CustomCallEntity> customCallBox;

    public static void initCustomCallBox() {
        customCallBox = BoxStoreHolder.boxStore.boxFor(CustomCallEntity.class);
    }

    /**
     * Returns the first stored entity; when the box is empty it builds a default with accept way
     * 0, type 1, way id 0 and the default accept, reject and center drawables, without saving it.
     */
    public static CustomCallEntity getSavedCustomCall() {
        if (null == customCallBox) {
            initCustomCallBox();
        }
        CustomCallEntity customCallEntity = customCallBox.query().build().findFirst();
        if (null == customCallEntity) {
            customCallEntity = new CustomCallEntity();
            customCallEntity.setAcceptWay(0);
            customCallEntity.setType(1);
            customCallEntity.setWayId(0);
            customCallEntity.setCenterRes(R.mipmap.ic_launcher);
            customCallEntity.setAcceptRes(R.mipmap.ic_call_custom_accept_moren);
            customCallEntity.setRejectRes(R.mipmap.ic_call_custom_reject_moren);
        }
        return customCallEntity;
    }

    /**
     * Clears the box before inserting, so after each save the box holds only the entity just
     * passed and getSavedCustomCall finds exactly that one.
     */
    public static void saveCustomCall(CustomCallEntity customCallEntity) {
        if (null == customCallBox) {
            initCustomCallBox();
        }
        customCallBox.removeAll();
        customCallBox.put(customCallEntity);
    }

    private UserActionListener userActionListener;
    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_IMAGE = 1;
    /**
     * Field initializers run after the FrameLayout super constructor, so getContext() already
     * returns the context here; at a density of 3 this is 72 px.
     */
    private int dragMargin = DensityUtil2.dp2px(getContext(), 24);

    public CallView(@NonNull Context context) {
        this(context, null);
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Inflates the call layout, caches its child views and wires the listeners; no playback or
     * image loading happens until the view is attached.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without a parent, so addView gives the root FrameLayout's default params, which
        // match the parent in both directions.
        View view  = inflater.inflate(R.layout.call_view, null);
        addView(view);
        surfaceView = findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
        wallpaperView = findViewById(R.id.iv_wallpaper);
        contactNameView = findViewById(R.id.tv_contact_name);
        phoneNumberView = findViewById(R.id.tv_phone_number);
        phoneAreaView = findViewById(R.id.tv_phone_area);
        rejectButton = findViewById(R.id.btn_reject);
        acceptButton = findViewById(R.id.btn_accept);
        centerView = findViewById(R.id.btn_center_view);
        centerAnimView = findViewById(R.id.btn_center_anim);
        buttonLayout = findViewById(R.id.button_layout);
        // A repeat count of -1 makes both Lottie animations loop until cancelAnimation is called
        // in setAcceptAndRejectWay.
        centerView.setRepeatCount(-1);
        centerView.setAnimation(StringDecoder.decode(""));
        centerView.setImageAssetsFolder(StringDecoder.decode(""));
        centerAnimView.setRepeatCount(-1);
        centerAnimView.setAnimation(StringDecoder.decode(""));
        centerAnimView.setImageAssetsFolder(StringDecoder.decode(""));
        rejectButton.setOnClickListener(this);
        acceptButton.setOnClickListener(this);
        centerView.setOnTouchListener(this);
        rejectButton.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * Builds the animator on the first call and reuses it afterwards: a 300 ms accelerating move
     * of acceptButton from 0 to -150 that reverses and repeats forever.
     */
    private void startPulseAnimation() {
        if (pulseAnimator == null) {
            pulseAnimator = ObjectAnimator.ofFloat(acceptButton, StringDecoder.decode(""), 0f, -150f);
            pulseAnimator.setInterpolator(new AccelerateInterpolator());
            pulseAnimator.setDuration(300);
            pulseAnimator.setRepeatCount(ValueAnimator.INFINITE);
            pulseAnimator.setRepeatMode(ValueAnimator.REVERSE);
        }
        pulseAnimator.start();
    }

    /**
     * These three record methods run from runnables posted in updateButtonLayout, so each reads
     * the position on a later pass of the message queue, not during the call that re-anchors the
     * buttons.
     */
    private void recordRejectLocation() {
        rejectButton.getLocationOnScreen(rejectLocation);
    }

    private void recordAcceptLocation() {
        acceptButton.getLocationOnScreen(acceptLocation);
    }

    private void recordCenterLocation() {
        centerView.getLocationOnScreen(centerLocation);
    }

    /**
     * Uses the application context so the player does not hold the activity; the surface is bound
     * later in surfaceChanged.
     */
    private void initVideoPlayer() {
        videoPlayer = new IjkVideoPlayer(Utils.getApp());
        videoPlayer.setVolume(1f, 1f);
        videoPlayer.setOnVideoSizeChangedListener(this::onVideoSizeChanged);
    }

    /**
     * Passes the video's pixel size to the surface view so it can scale itself to fill the screen
     * whatever the video's aspect ratio.
     */
    private void onVideoSizeChanged(int videoWidth, int videoHeight) {
        surfaceView.scaleToFill(videoWidth, videoHeight);
    }

    public View getButtonLayout() {
        return buttonLayout;
    }

    public void setButtonImages(@DrawableRes int acceptId, @DrawableRes int rejectId) {
        if (null != rejectButton && null != acceptButton) {
            acceptButton.setImageResource(acceptId);
            rejectButton.setImageResource(rejectId);
        }
    }

    /**
     * Sets videoSource again on each start, so a source changed through setVideoSource is used the
     * next time the surface changes.
     */
    public void playVideo() {
        if (videoPlayer != null) {
            videoPlayer.setDataSource(videoSource);
            videoPlayer.start();
        }
    }

    public void pauseVideo() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * Releases the player but keeps the reference, so the surface callbacks that follow detach
     * still reach the released instance.
     */
    public void stopVideo() {
        if (null != videoPlayer) {
            videoPlayer.release();
        }
    }

    /**
     * For video, this makes the surface visible and creates the player, and the surface callbacks
     * drive playback from there. For images, it loads videoSource as the wallpaper, or the default
     * background when the source is empty or null. Memory and disk caching are both off.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.log(StringDecoder.decode(""));
        EventLogger.trackShow(StringDecoder.decode(""), "");
        if (type == TYPE_VIDEO) {
            surfaceView.setVisibility(VISIBLE);
            initVideoPlayer();
        } else {
            wallpaperView.setVisibility(View.VISIBLE);
            // centerCrop fills the wallpaper view; the extra transformation comes from the shared
            // ImageOptions defaults.
            GlideLoader.with(getContext()).load(!TextUtils.isEmpty(videoSource) ? videoSource : R.drawable.call_show_bg_default)
                    .centerCrop()
                    .transform(ImageOptions.defaultTransformation())
                    .skipMemoryCache(true)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE)
                    .into(wallpaperView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogUtils.log(StringDecoder.decode(""));
        stopVideo();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtils.log(StringDecoder.decode(""));
    }

    /**
     * Runs on every surface size or format change: the player is reset, given the new holder and
     * restarted from the source. It relies on onAttachedToWindow having created the player first.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtils.log(StringDecoder.decode(""));
        if (type == TYPE_VIDEO) {
            videoPlayer.reset();
            videoPlayer.setDisplay(holder);
            playVideo();
        }
    }

    /**
     * Only pauses, so a surface that is recreated replays from the beginning through
     * surfaceChanged.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogUtils.log(StringDecoder.decode(""));
        if (type == TYPE_VIDEO) {
            pauseVideo();
        }
    }

    /**
     * Shows the number at once, starts an asynchronous area lookup and, when the contacts
     * permission check passes, scans the phone contacts for a display name. A null number is shown
     * and looked up as an empty string.
     */
    @SuppressLint("")
    public void setPhoneNumber(String phonenumber) {
        if (StringUtils.isEmpty(phonenumber)) {
            phonenumber = "";
        }
        phoneNumberView.setText(phonenumber);
        // The area text arrives through the callback, so it can appear after this method has
        // returned; showPhoneArea handles a missing result.
        SystemUtil.queryPhoneNumberInfo(getContext(), phonenumber, info -> showPhoneArea(info));
        String nickName = StringDecoder.decode("");
        if (ContextCompat.checkSelfPermission(getContext(), StringDecoder.decode("")) == PackageManager.PERMISSION_GRANTED) {
            String[] query_Fields = new String[] { StringDecoder.decode(""), StringDecoder.decode("")};
            ContentResolver contentResolver = getContext().getContentResolver();
            if (null != contentResolver) {
                Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, query_Fields, null, null, null);
                // Walks every contact phone row until a match is found; a null cursor skips the
                // loop and leaves the default name.
                while (null != cursor && cursor.moveToNext()) {
                    String currentNumber = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                    // Saved contact numbers may contain spaces, so spaces are removed before an
                    // exact match. For example, a saved "138 0000 0000" matches an incoming
                    // "13800000000", but a number with dashes does not.
                    if (!TextUtils.isEmpty(currentNumber) && TextUtils.equals(phonenumber, currentNumber.replace(" ", ""))) { // 有的人的号码设置显示空格
                        nickName = cursor.getString(cursor.getColumnIndex(StringDecoder.decode("")));
                        break;
                    }
                }
                if (null != cursor && !cursor.isClosed()) {
                    cursor.close();
                }
            }
        }
        // Runs whether or not a contact matched, so the name view always shows either the found
        // name or the default string.
        contactNameView.setText(nickName);
    }

    /**
     * Taps are acted on only in way 1. The reject and accept buttons notify the listener, if one
     * is set, and then log an event. Every path ends by reporting the click to the analytics
     * helper.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (acceptRejectWay != 1) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_reject) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            if (userActionListener != null) {
                userActionListener.onReject();
            }
            EventLogger.trackClick(StringDecoder.decode(""), StringDecoder.decode(""), "");
        } else if (id == R.id.btn_accept) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            if (userActionListener != null) {
                userActionListener.onAccept();
            }
            EventLogger.trackClick(StringDecoder.decode(""), StringDecoder.decode(""), "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Raw screen coordinate of the finger at ACTION_DOWN on the center view, on the axis chosen by
     * layoutMode; MOVE measures the drag offset from it.
     */
    private float touchDownPos = 0;
    /**
     * Returns true only for the center view, which consumes its whole gesture; for the other ids
     * it notifies the listener and returns false so the event continues.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int id = v.getId();
        if (id == R.id.btn_reject) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            if (userActionListener != null) {
                userActionListener.onReject();
            }
            EventLogger.trackClick(StringDecoder.decode(""), StringDecoder.decode(""), "");
        } else if (id == R.id.btn_accept) {
            StringDecoder.decode("");
            StringDecoder.decode("");
            if (userActionListener != null) {
                userActionListener.onAccept();
            }
            EventLogger.trackClick(StringDecoder.decode(""), StringDecoder.decode(""), "");
        } else if (id == R.id.btn_center_view) {
            handleCenterTouch(event);
            return true;
        }
        return false;
    }

    /**
     * The center view follows the finger between the recorded reject and accept positions, and on
     * release it springs back and the final finger position picks the action.
     */
    private void handleCenterTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                centerView.setAlpha(0.5f);
                if (layoutMode == 0) {
                    touchDownPos = event.getRawX();
                } else {
                    touchDownPos = event.getRawY();
                }
                break;
            // Translation is the finger's offset from the down point. It is applied as is while
            // the view's recorded start plus that offset stays strictly between rejectLocation −
            // dragMargin and acceptLocation − dragMargin.
            case MotionEvent.ACTION_MOVE:
                if (layoutMode == 0) {
                    float centerRawX = event.getRawX() - touchDownPos;
                    // Example with layoutMode 0: reject at x 100, center at 500, accept at 900 and
                    // a margin of 72. A drag of +300 lands at 800, inside 28..828, so translationX
                    // becomes 300.
                    if (centerLocation[0] + centerRawX > rejectLocation[0] - dragMargin && (centerLocation[0] + centerRawX) < (acceptLocation[0] - dragMargin)) {
                        centerView.setTranslationX(centerRawX);
                    } else {
                        // Outside the range the offset is pinned to a fixed size taken from the
                        // accept side, positive or negative with the drag. With the numbers above,
                        // a drag of +400 gives 900 − 500 − 72 = 328.
                        centerView.setTranslationX(centerRawX > 0 ? (acceptLocation[0] - centerLocation[0] - dragMargin) : -((acceptLocation[0] - centerLocation[0]) - dragMargin));
                    }
                } else {
                    float centerRawY = event.getRawY() - touchDownPos;
                    if (centerLocation[1] + centerRawY > rejectLocation[1] - dragMargin && (centerLocation[1] + centerRawY) < (acceptLocation[1] - dragMargin)) {
                        centerView.setTranslationY(centerRawY);
                    } else {
                        centerView.setTranslationY(centerRawY > 0 ? (acceptLocation[1] - centerLocation[1] - dragMargin) : -((acceptLocation[1] - centerLocation[1]) - dragMargin));
                    }
                }
                break;
            // On release, the view returns to full opacity and zero translation. The raw finger
            // position, not the view's, is compared with the recorded button positions, and a
            // release between the two thresholds triggers nothing.
            case MotionEvent.ACTION_UP:
                centerView.setAlpha(1f);
                if (layoutMode == 0) {
                    float rawX = event.getRawX();
                    centerView.setTranslationX(0);
                    // With the example numbers, lifting at x ≤ 172 rejects and at x ≥ 972 accepts.
                    // In vertical mode the same test uses y, with reject above the center view and
                    // accept below it.
                    if (rawX <= rejectLocation[0] + dragMargin) {
                        if (userActionListener != null) {
                            userActionListener.onReject();
                        }
                    } else if (rawX >= acceptLocation[0] + dragMargin) {
                        if (userActionListener != null) {
                            userActionListener.onAccept();
                        }
                    }
                } else {
                    float rawY = event.getRawY();
                    centerView.setTranslationY(0);
                    if (rawY <= rejectLocation[1] + dragMargin) {
                        if (userActionListener != null) {
                            userActionListener.onReject();
                        }
                    }  else if (rawY >= acceptLocation[1] + dragMargin) {
                        if (userActionListener != null) {
                            userActionListener.onAccept();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Way 2 shows and plays both center animations and stacks the buttons vertically. Way 3 does
     * the same with the buttons left and right. Any other value hides and stops the animations,
     * keeps the buttons left and right and leaves taps to onClick.
     */
    public void setAcceptAndRejectWay(int ways) {
        acceptRejectWay = ways;
        if (ways == 2) {
            if (null != centerView) {
                centerView.setVisibility(VISIBLE);
                centerView.playAnimation();
                centerAnimView.setVisibility(VISIBLE);
                centerAnimView.playAnimation();
            }
            updateButtonLayout(1);
        } else if (ways == 3) {
            if (null != centerView) {
                centerView.setVisibility(VISIBLE);
                centerView.playAnimation();
                centerAnimView.setVisibility(VISIBLE);
                centerAnimView.playAnimation();
            }
            updateButtonLayout(0);
        } else {
            if (null != centerView) {
                centerView.setVisibility(INVISIBLE);
                centerView.cancelAnimation();
                centerAnimView.setVisibility(INVISIBLE);
                centerAnimView.cancelAnimation();
            }
            updateButtonLayout(0);
        }
    }

    /**
     * The parameter shadows the type field and sets layoutMode, not the media type. It re-anchors
     * both buttons to the center view and queues position recording for all three views.
     */
    private void updateButtonLayout(int type) { // 0左右 1上下
        if (null == acceptButton || null == rejectButton) {
            return;
        }
        // Posting delays the reads until the current message finishes; the recorded positions may
        // predate the relayout requested below if that layout pass has not yet run.
        acceptButton.post(new Runnable() {
            @Override
            public void run() {
                recordAcceptLocation();
            }
        });
        rejectButton.post(new Runnable() {
            @Override
            public void run() {
                recordRejectLocation();
            }
        });
        centerView.post(new Runnable() {
            @Override
            public void run() {
                recordCenterLocation();
            }
        });
        layoutMode = type;
        // Vertical: reject sits above the center view and below the parent top with 20 dp and 10
        // dp gaps, and accept sits 10 dp below the center view, both centered on it horizontally.
        // The glow animation is turned 90 degrees to match.
        if (type == 1) {
            ConstraintLayout.LayoutParams acceptParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            acceptParams.startToStart = R.id.btn_center_view;
            acceptParams.topToBottom = R.id.btn_center_view;
            acceptParams.topMargin = DensityUtil2.dp2px(getContext(), 10);
            acceptParams.endToEnd = R.id.btn_center_view;
            acceptButton.setLayoutParams(acceptParams);
            acceptButton.requestLayout();
            // 设置新的约束
            ConstraintLayout.LayoutParams rejectParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rejectParams.startToStart = R.id.btn_center_view;
            rejectParams.bottomToTop = R.id.btn_center_view;
            rejectParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            rejectParams.bottomMargin = DensityUtil2.dp2px(getContext(), 10);
            rejectParams.topMargin = DensityUtil2.dp2px(getContext(), 20);
            rejectParams.endToEnd = R.id.btn_center_view;
            rejectButton.setLayoutParams(rejectParams);
            rejectButton.requestLayout();
            centerAnimView.setRotation(90);
        } else if (type == 0) {
            ConstraintLayout.LayoutParams acceptParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            acceptParams.topToTop = R.id.btn_center_view;
            acceptParams.bottomToBottom = R.id.btn_center_view;
            acceptParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            acceptParams.rightMargin = DensityUtil2.dp2px(getContext(), 60);
            acceptButton.setLayoutParams(acceptParams);
            acceptButton.requestLayout();
            // 设置新的约束
            ConstraintLayout.LayoutParams rejectParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            rejectParams.topToTop = R.id.btn_center_view;
            rejectParams.bottomToBottom = R.id.btn_center_view;
            rejectParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            rejectParams.leftMargin = DensityUtil2.dp2px(getContext(), 60);
            rejectButton.setLayoutParams(rejectParams);
            rejectButton.requestLayout();
            centerAnimView.setRotation(0);
        }
    }

    /**
     * Must be called before attach; TYPE_VIDEO and TYPE_IMAGE are the values the attach and
     * surface code tests for.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * In video mode this is the player's data source, and in image mode it is passed to the image
     * loader as the wallpaper to load.
     */
    public void setVideoSource(String videoSource) {
        this.videoSource = videoSource;
    }

    public void setOnUserActionListener(UserActionListener listener) {
        this.userActionListener = listener;
    }

    /**
     * A null result or one where both province and city are empty leaves the area view untouched.
     * Otherwise it is shown as "province city", so one empty part still leaves a space in the
     * text.
     */
    private void showPhoneArea(PhoneNumberInfo phoneNumberInfo) {
        if (phoneNumberInfo != null) {
            if (TextUtils.isEmpty(phoneNumberInfo.getProvince()) && TextUtils.isEmpty(phoneNumberInfo.getCity())) {
                return;
            }
            phoneAreaView.setVisibility(View.VISIBLE);
            phoneAreaView.setText(phoneNumberInfo.getProvince() + " " + phoneNumberInfo.getCity());
        }
    }
}
