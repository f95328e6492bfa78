/*
 * Shows a vertically paged list of wallpaper details, with one page per record. Launch extras
 * choose how records load: a single source key, or a category list that pages in more records as
 * the user scrolls. The view model's live data fills the adapter, and each selected page either
 * binds the shared video player or starts static loading. EventBus events for setting, download,
 * favorite, call show and close pass through VIP, ad or pay gating before WallpaperController
 * applies the wallpaper. Results from system screens end in onSettingSuccess or onSetFinished.
 * detailView, the current page, is shared state that most handlers read without a null check.
 */
package com.wk.wallpaper.realpage.details.view.real;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.IntentUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.RomUtils;
import com.blizzard.tool.base.activity.AbstractActivity;
import com.blizzard.tool.utils.LogUtils;
import com.blizzard.tool.utils.StatusBarUtils;
import com.blizzard.tool.utils.PrefsUtils;
import com.rn.io.utils.EventLogger;
import com.tools.base.utils.ARouterUtils;
import com.tools.base.utils.AppConfig;
import com.tools.base.utils.EventStatsUtil;
import com.tools.base.viewmodel.HuaHuaVipMsg;
import com.wk.callmodule.data.model.ThemeData;
import com.wk.callmodule.helper.CallShowSettingHelper;
import com.wk.callmodule.util.CallShowPermissionUtil;
import com.wk.callmodule.util.CallShowUtil;
import com.wk.wallpaper.R;
import com.wk.wallpaper.adapter.WallpaperLayoutManager;
import com.wk.wallpaper.bean.WallPaperSourceBean;
import com.wk.wallpaper.databinding.ActivityWallpaperDetailsBinding;
import com.wk.wallpaper.model.WallpaperOperateModel;
import com.wk.wallpaper.realpage.callshow.CallshowPermissionCheckDialog;
import com.wk.wallpaper.realpage.details.adapter.LazyWallpaperAdapter;
import com.wk.wallpaper.realpage.details.control.WallpaperController;
import com.wk.wallpaper.realpage.details.control.impl.LazyControlImpl;
import com.wk.wallpaper.realpage.details.control.DownloadController;
import com.wk.wallpaper.realpage.details.control.WallpaperViewProvider;
import com.wk.wallpaper.realpage.details.view.AdContainer;
import com.wk.wallpaper.realpage.details.view.DetailWallpaperView;
import com.wk.wallpaper.realpage.details.view.VideoPlayView;
import com.wk.wallpaper.realpage.details.vm.WallpaperViewModel;
import com.wk.wallpaper.realpage.dialog.AdAskDialog;
import com.wk.wallpaper.realpage.dialog.GuideLivePermissionOpenDialog;
import com.wk.wallpaper.realpage.dialog.GuidePermissionOpenDialog;
import com.wk.wallpaper.realpage.dialog.NormalDialog;
import com.wk.wallpaper.realpage.dialog.VipOrAdBottomDialog;
import com.wk.wallpaper.realpage.mine.MineViewModel;
import com.wk.wallpaper.realpage.mine.newmine.MineWallpaperRecords;
import com.wk.wallpaper.utils.MMVK;
import com.wk.wallpaper.utils.WallpaperServiceUtil;
import com.wk.wallpaper.utils.PreviewLauncher;
import com.wk.wallpaper.utils.NavigationUtil;
import com.wk.wallpaper.utils.LoadingDialogUtil;
import com.wk.wallpaper.utils.PermissionChecker;
import com.wk.wallpaper.view.ErrorLogger;
import com.wk.wallpapersdk.service.WallpaperSetListener;
import com.wp.host.StringDecoder;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import unnamed.BrandChecker;
import unnamed.RouteUrls;
import unnamed.DownloadCallback;
import unnamed.CallShowEvent;
import unnamed.UserIdProvider;
import unnamed.DialogCallback;
import unnamed.DownloadEvent;
import unnamed.FavoriteEvent;
import unnamed.CloseEvent;
import unnamed.SettingEvent;
import unnamed.UserGuideEvent;
import unnamed.AdChecker;

@Route(path = "/wallpaper/detailActivity")
public class LazyWallpaperActivity extends AbstractActivity<ActivityWallpaperDetailsBinding>
        implements WallpaperLayoutManager.WallpaperPageListener, WallpaperSetListener {

    /**
     * Set as the result in onBackPressed; callers launched through start() receive it with request
     * code 1.
     */
    public static final int RESULT_FINISH_HOME = 8888;
    public static final int REQUEST_CODE_XIAOMI = 100;
    /**
     * On non-Xiaomi devices, activity results with this request code are ignored entirely.
     */
    private static final int REQUEST_CODE_OTHER = 1024;
    /**
     * A result for this code re-applies the current record as a video wallpaper, whatever the
     * result code.
     */
    public static final int REQUEST_CODE_VIDEO = 666;
    public static final int REQUEST_CODE_LIVE_WALLPAPER = 1002;
    public static final int REQUEST_CODE_1000 = 1000;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Launch mode 1 loads records by sourceKey and never pages. Mode 2 is the default listMode,
     * and only in that listMode does an empty batch stop paging. Mode 4 is compared against the
     * setting event type.
     */
    public static final int LAUNCH_MODE_3 = 3;
    public static final int LAUNCH_MODE_2 = 2;
    public static final int LAUNCH_MODE_1 = 1;
    public static final int LAUNCH_MODE_4 = 4;

    /**
     * Key passed to loadByKey when launchMode is LAUNCH_MODE_1, both on create and on a new
     * intent.
     */
    @Autowired
    String sourceKey;


    private WallpaperViewProvider wallpaperHelper;
    private DownloadController detailHelper;

    private WallpaperLayoutManager layoutManager;
    private AdContainer adContainer;
    /**
     * Starts at -1 so any first selected position compares as greater or equal; direction is only
     * tracked once detailView is set.
     */
    private int currentPosition = -1;
    private TextView infoText;
    private DetailWallpaperView detailView;
    private LazyWallpaperAdapter adapter;
    /**
     * Chosen from launchMode in initViews and stamped onto every record as its page is selected.
     */
    private String wpEntry;
    /**
     * Its VIP live data drives onVipChanged, which replays any setting or call-show action that
     * was waiting on a purchase.
     */
    private MineViewModel mineViewModel = new MineViewModel();

    /**
     * Built without an ad container; the VIP-or-ad dialog's confirm path runs its startDownload.
     */
    private DownloadController downloadHelper = new DownloadController(this, null);

    @Autowired
    int launchMode = -1;
    @Autowired
    int categoryId = -1;
    /**
     * Volatile because positionLiveData can overwrite it through setTargetPosition while the
     * records observer reads it to decide whether to scroll.
     */
    @Autowired
    volatile int targetPosition = -1;
    @Autowired
    int pageIndex = -1;
    @Autowired
    int sortType = -1;
    @Autowired
    String keyword = "";
    @Autowired
    int displayMode = 1;
    @Autowired
    int listMode = LAUNCH_MODE_2;
    @Autowired
    String extraKey = "";
    @Autowired
    String tag = "";
    /**
     * Passed to controller.init in readIntentExtras.
     */
    @Autowired
    Long themeId = -1L;
    @Autowired
    boolean charge = false;
    /**
     * When true, back navigation routes to another page with a boolean extra; onNewIntent clears
     * it for non-key launches.
     */
    @Autowired
    boolean autoSetting = false;
    @Autowired
    boolean finishToHome = false;
    @Autowired
    String entryFrom = "";

    /**
     * When set and no ad is to be shown, initViews opens the pay page straight away.
     */
    @Autowired
    boolean fromCallShow = false;

    @Autowired
    boolean callShowEntrance = false;

    private WallpaperController controller;
    private WallpaperViewModel viewModel;
    /**
     * Accumulated records behind the adapter: replaced on a key load or on the first page,
     * appended on later pages.
     */
    private List<WallPaperSourceBean.RecordsBean> records = new ArrayList<>();
    /**
     * Set once a filtered batch comes back empty in listMode 2; after that onPageSelected stops
     * requesting pages.
     */
    private boolean noMoreData;
    private LazyControlImpl lazyControl;
    /**
     * True until onStart and again after onStop; onDownload and onSetting drop events while it is
     * set, so off-screen instances ignore broadcasts.
     */
    private boolean inBackground = true;
    private long startTime = 0L;
    /**
     * Set when the pay, setting or VIP page is opened; onResume then refreshes VIP state, and
     * onVipChanged clears it.
     */
    private boolean payPending = false;
    private boolean pendingSetting = false;
    private boolean pendingFlag = false;
    private boolean dialogShown = false;
    private int lastSetting = -1;
    /**
     * Holds the type of a setting request that was gated, so onVipChanged can replay it; reset to
     * -1 whenever the wallpaper is actually applied.
     */
    private int pendingSettingType = -1;
    /**
     * Set when a wallpaper apply starts and written into the intent in onDestroy.
     */
    private boolean settingStarted = false;
    /**
     * Marks that the call-show flow is waiting on a VIP or ad step; dialogs only track call-show
     * stats while it is set, and onVipChanged replays the event.
     */
    private boolean callShowPending = false;
    private VideoPlayView videoView;
    private ImageView infoImage;
    /**
     * Created in onCreate; its confirm button requests the overlay permission, and applySetting
     * shows it when that permission is missing.
     */
    private GuidePermissionOpenDialog permissionDialog = null;
    private CallShowSettingHelper callShowHelper = new CallShowSettingHelper();


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeActivity(CloseEvent event) {
        // Goes through onBackPressed so an event-driven close sets the same result and follow-up
        // navigation as a user back press.
        onBackPressed();
    }

    @Override
    protected ActivityWallpaperDetailsBinding inflateBinding(@NonNull LayoutInflater inflater) {
        return ActivityWallpaperDetailsBinding.inflate(inflater);
    }

    /**
     * Called when a wallpaper apply finishes. Success runs the shared success path; failure only
     * tracks and reports. Both read detailView, so a page must already be selected.
     */
    @Override
    public void onRefreshResult(boolean success) {
        LoadingDialogUtil.dismiss();
        if (success) {
            LogUtils.i(StringDecoder.decode(""), StringDecoder.decode("") + success);
            onSettingSuccess();
        } else {
            EventStatsUtil.trackWallpaper(StringDecoder.decode(""),
                    detailView.getData().getSourceId(), detailView.getData().getId());
            ErrorLogger.report(StringDecoder.decode(""));
        }
    }

    /**
     * Runs when the layout manager settles on a page. It tracks scroll direction, makes the page
     * current, attaches the shared video player or starts static loading, and asks for the next
     * page of data.
     */
    @Override
    public void onPageSelected(DetailWallpaperView wallpaper, int position) {
        if (wallpaper == null || wallpaper.getData() == null) {
            return;
        }
        boolean upScroll = false;
        if (detailView != null) {
            // Equal or greater counts as forward. From position 3, selecting 4 (or 3 again) is
            // forward and sets upScroll; selecting 2 is backward.
            if (position >= currentPosition) {
                EventStatsUtil.trackWithEntry(StringDecoder.decode(""), StringDecoder.decode(""), entryFrom);
                upScroll = true;
            } else {
                EventStatsUtil.trackWithEntry(StringDecoder.decode(""), StringDecoder.decode(""), entryFrom);
                upScroll = false;
            }
        }
        currentPosition = position;
        // Records the current position in the activity's own intent extras.
        getIntent().putExtra(StringDecoder.decode(""), currentPosition);
        detailView = wallpaper;
        wallpaper.getData().setWpEntry(wpEntry);
        updateInfoText();

        if (upScroll) {
            // A view is reported only on forward moves, so returning to an earlier page does not
            // report it again.
            viewModel.reportView(wallpaper.getData().getId(), StringDecoder.decode(wallpaper.getData().getType() == 2 ? "" : ""));
        }

        // Type 1 records are treated as dynamic video pages, and the cast below requires the view
        // to be a LazyDynamicWallpaperView.
        if (wallpaper.getData().getType() == 1) {
            // This early return also skips paging, setUserVisible and tracking, so re-selecting
            // the page that already holds the playing video changes nothing.
            if (videoView.isSameVideo(wallpaper.getData())) {
                // 不加载同一个视频
                return;
            }
            // A single VideoPlayView is shared by all pages, so it is released and detached from
            // the previous page before binding to this one.
            removeVideoView();
            LazyDynamicWallpaperView view = (LazyDynamicWallpaperView) wallpaper;
            view.bindVideoPlayView(videoView, position);
            lazyControl.bindView(view, position);
        } else {
            removeVideoView();
            if (wallpaper instanceof LazyStaticWallpaperView) {
                ((LazyStaticWallpaperView) wallpaper).startLoading();
            }

        }

        // Key launches load a fixed set, so only list launches page. The current record count
        // serves as the offset, and 20 is the page size.
        if (launchMode != LAUNCH_MODE_1 && !noMoreData) {
            viewModel.loadPage(keyword, position, records.size(), sortType, pageIndex, listMode, 20);
        }
        wallpaper.setUserVisible(true);
        EventStatsUtil.trackWallpaper(StringDecoder.decode(""), detailView.getData().getSourceId(), detailView.getData().getId());
        LogUtils.i(StringDecoder.decode(""), StringDecoder.decode("") + wallpaper.getData().getSourceUrl());


        // A boolean extra in the intent finalizes a completed setting once; writing false
        // afterwards stops later selections from repeating it.
        if (getIntent().getBooleanExtra(StringDecoder.decode(""), false)) {
            onSettingSuccess();
            getIntent().putExtra(StringDecoder.decode(""), false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.i(StringDecoder.decode(""), StringDecoder.decode("") + requestCode + StringDecoder.decode("") + resultCode);
        // Every branch uses the current page, so results that arrive before any page is selected
        // are dropped.
        if (detailView == null) {
            return;
        }
        // 7788 is the request code used by openAppSettings, so returning from app settings retries
        // the apply with the permission re-checked.
        if (requestCode == 7788) {
            // 从权限申请界面返回
            startSetWallpaper();
        } else if (requestCode == REQUEST_CODE_VIDEO) {
            controller.applyVideo(detailView.getData());
        } else if (RomUtils.isXiaomi()) {
            if (requestCode == REQUEST_CODE_XIAOMI && resultCode == Activity.RESULT_OK) {
                onSettingSuccess();
            } else if (requestCode == REQUEST_CODE_XIAOMI && resultCode == Activity.RESULT_CANCELED) {
                onSetFinished();
            }
            if (requestCode == 101 && resultCode == Activity.RESULT_OK) {
                onSettingSuccess();
            } else if (requestCode == 101 && resultCode == Activity.RESULT_CANCELED) {
                onSetFinished();
            }
        } else if (requestCode != REQUEST_CODE_OTHER) {
            // On other devices, cancel or RESULT_FIRST_USER counts as not applied, and OK as
            // applied.
            if (resultCode == Activity.RESULT_CANCELED || resultCode == Activity.RESULT_FIRST_USER) {
                onSetFinished();
            } else if (resultCode == Activity.RESULT_OK) {
                onSettingSuccess();
            }
        }
    }


    /**
     * Records whose wallpaper type is not 2 need the permission checked by PermissionChecker.
     * Without it, a guide dialog leads to app settings, and the result returns through request
     * 7788.
     */
    private void startSetWallpaper() {
        if (detailView.getWallpaperType() != 2 &&
                !PermissionChecker.isGranted(this)) {
            new GuideLivePermissionOpenDialog(this).setConfirmListener(this::openAppSettings).show();
        } else {
            settingStarted = true;
            pendingSettingType = -1;
            controller.applyWallpaper(detailView.getData());
        }
    }

    /**
     * Applies the default wallpaper directly when no guide dialog exists or the overlay permission
     * is already granted. Otherwise the guide dialog asks for the permission, and
     * onPermissionChecked finishes the apply.
     */
    private void applySetting() {

        if (permissionDialog == null || WallpaperServiceUtil.hasOverlayPermission(this)) {
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.d(LazyWallpaperActivity.class.getSimpleName(), StringDecoder.decode(""));
            pendingSettingType = -1;
            controller.applyDefault(detailView.getData());
        } else {
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            // Showing a dialog on a finishing or destroyed activity would fail, so the guide is
            // skipped then.
            if (!isFinishing() && !isDestroyed()) {
                permissionDialog.show();
            }
        }
    }

    /**
     * Launches this screen for a result with request code 1; back navigation sets
     * RESULT_FINISH_HOME. The wallpaper id is put as a String extra, the rest as ints, and a null
     * activity makes this a no-op.
     */
    public static void start(Activity activity, int launchMode, int callShow, int categoryId, int wallpaperId, int listMode, int type, int source) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, LazyWallpaperActivity.class);
        intent.putExtra(StringDecoder.decode(""), "" + wallpaperId);
        intent.putExtra(StringDecoder.decode(""), categoryId);
        intent.putExtra(StringDecoder.decode(""), launchMode);
        intent.putExtra(StringDecoder.decode(""), callShow);
        intent.putExtra(StringDecoder.decode(""), listMode);
        intent.putExtra(StringDecoder.decode(""), type);
        intent.putExtra(StringDecoder.decode(""), source);
        activity.startActivityForResult(intent, 1);
    }

    @Override
    public void onPageDeselected(DetailWallpaperView wallpaper, int position) {
        if (null != wallpaper) {
            wallpaper.setUserVisible(false);
        }
    }

    @Override
    public void readIntentExtras() {
        // These direct reads replace the values the router injected. getStringExtra returns null
        // for a missing key, so keyword and sourceKey can become null here.
        keyword = getIntent().getStringExtra(StringDecoder.decode(""));
        sortType = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        categoryId = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        targetPosition = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        pageIndex = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        listMode = getIntent().getIntExtra(StringDecoder.decode(""), LAUNCH_MODE_2);
        launchMode = getIntent().getIntExtra(StringDecoder.decode(""), -1);
        sourceKey = getIntent().getStringExtra(StringDecoder.decode(""));
        charge = getIntent().getBooleanExtra(StringDecoder.decode(""), false);
        LazyControlView.setCallShowEntrance(callShowEntrance);

        // Call-show results from the helper come back through onCallShowPermissionResult.
        callShowHelper.setResultCallback(this::onCallShowPermissionResult);

        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + categoryId + StringDecoder.decode("") + sourceKey + StringDecoder.decode("") + launchMode + StringDecoder.decode("") + pageIndex);

        viewModel = new WallpaperViewModel(this, categoryId);

        // Receives each loaded batch. Only type 1 and type 2 records are kept, and each is stamped
        // with the charge flag before it reaches the adapter.
        viewModel.recordsLiveData.observe(this, new Observer<List<WallPaperSourceBean.RecordsBean>>() {
            @Override
            public void onChanged(List<WallPaperSourceBean.RecordsBean> records) {
                if (records == null) {
                    return;
                }
                List<WallPaperSourceBean.RecordsBean> list = new ArrayList<>();
                for (WallPaperSourceBean.RecordsBean record : records) {
                    if (record.getType() == 2 || record.getType() == 1) {
                        list.add(record);
                    }
                }
                LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + viewModel.page + StringDecoder.decode("") + sourceKey +
                        StringDecoder.decode("") + launchMode + StringDecoder.decode("") + pageIndex);
                // A batch made up only of other types filters down to empty and is handled as the
                // end of data.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        WallPaperSourceBean.RecordsBean recordsBean = list.get(i);
                        recordsBean.setCharge(charge);
                        list.set(i, recordsBean);
                    }
                    if (launchMode == LAUNCH_MODE_1) {
                        LazyWallpaperActivity.this.records.clear();
                        LazyWallpaperActivity.this.records.addAll(list);
                        layoutManager.setFirstAttach(true);
                        adapter.replaceRecords(LazyWallpaperActivity.this.records);
                    } else {
                        // A page number of 1 or less means a fresh load, for example after
                        // onNewIntent sets page to 0, so the list is replaced rather than appended
                        // to.
                        if (viewModel.page <= 1) {
                            LazyWallpaperActivity.this.records.clear();
                            LazyWallpaperActivity.this.records.addAll(list);
                            layoutManager.setFirstAttach(true);
                            adapter.replaceRecords(LazyWallpaperActivity.this.records);
                        } else {
                            LazyWallpaperActivity.this.records.addAll(list);
                            adapter.updateRecords(LazyWallpaperActivity.this.records);
                        }

                        // Scrolls to the requested position only once loading is done and the
                        // position exists. With targetPosition 5 and 20 items loaded it scrolls,
                        // but not if item 5 is already the first visible item.
                        if (viewModel.loadState == 0 && targetPosition >= 0 && targetPosition != layoutManager.findFirstVisibleItemPosition() && targetPosition < layoutManager.getItemCount() && !viewModel.loading) {
                            binding.recyclerView.scrollToPosition(targetPosition);
                        }
                    }
                } else {
                    if (listMode == LAUNCH_MODE_2) {
                        noMoreData = true;
                    }
                }
            }
        });
        // Key launches show a loading dialog while the single record loads; onRefreshResult and
        // the other result paths dismiss it.
        if (launchMode == LAUNCH_MODE_1) {
            if (!isFinishing()) {
                LoadingDialogUtil.show(this);
            }

            viewModel.loadByKey(sourceKey);
        } else {
            // List launches follow position updates from the view model, request data around the
            // target, then load the first batch.
            viewModel.positionLiveData.observe(this, this::setTargetPosition);
            viewModel.loadAtPosition(targetPosition);
            viewModel.loadInitial();
        }

        detailHelper = new DownloadController(this, adContainer);
        mineViewModel.getVipLiveData().observe(LazyWallpaperActivity.this, this::onVipChanged);
        controller = new WallpaperController(this);
        controller.init(themeId, displayMode, pageIndex, 3);

        // Logged-out users get a data refresh at start unless BrandChecker flags a special brand.
        if (!AppConfig.isLogin() && viewModel != null) {
            if (!BrandChecker.isSpecialBrand()) {
                viewModel.refreshData();
            }
        }
    }

    @Override
    public void initViews() {
        wallpaperHelper = new WallpaperViewProvider(this, 3);
        lazyControl = new LazyControlImpl(this);
        // One player instance is created here and moved between pages by onPageSelected.
        videoView = new VideoPlayView(this);
        infoText = findViewById(R.id.tv_wallpaper_info);
        infoImage = findViewById(R.id.iv_wallpaper_info);
        adContainer = binding.adContainer;
        layoutManager = new WallpaperLayoutManager(this, RecyclerView.VERTICAL);
        layoutManager.setPageListener(this);

        // Read before the adapter is built because the adapter takes displayMode in its
        // constructor; the default is 1.
        displayMode = getIntent().getIntExtra(StringDecoder.decode(""), 1);

        adapter = new LazyWallpaperAdapter(this, displayMode, entryFrom);
        binding.recyclerView.setLayoutManager(layoutManager);
        binding.recyclerView.setAdapter(adapter);

        // 初始化 wpEntry
        switch (launchMode) {
            // Launch modes 21 to 25 and 5 each get their own entry tag; every other mode leaves
            // wpEntry empty.
            case 21:
                wpEntry = StringDecoder.decode("");
                break;
            case 22:
                wpEntry = StringDecoder.decode("");
                break;
            case 23:
                wpEntry = StringDecoder.decode("");
                break;
            case 24:
                wpEntry = StringDecoder.decode("");
                break;
            case 25:
                wpEntry = StringDecoder.decode("");
                break;
            case 5:
                wpEntry = StringDecoder.decode("");
                break;
            default:
                wpEntry = "";
                break;
        }

        // Call-show launches without ads go straight to the pay page.
        if (fromCallShow && !AdChecker.shouldShowAd()) {
            NavigationUtil.openPay(this, RouteUrls.INSTANCE.buildPayUrl(StringDecoder.decode(""), null), true);
        }
    }


    @Override
    public Activity getContext() {
        return this;
    }

    private void updateInfoText() {
        if (detailView != null && detailView.getData() != null) {
            // Text is only rebuilt while the info view is visible, filling category name, id,
            // title and source URL into the decoded format.
            if (infoText.getVisibility() == View.VISIBLE) {
                infoText.setText(String.format(StringDecoder.decode(""), detailView.getData().getCategoryName(), detailView.getData().getId(), detailView.getData().getTitle(), detailView.getData().getSourceUrl()));
            }
        }
    }

    private void setTargetPosition(Integer position) {
        this.targetPosition = position;
    }

    private void removeVideoView() {
        // Releases playback before detaching, and detaches only when the player currently has a
        // ViewGroup parent.
        videoView.release();
        if (videoView.getParent() instanceof ViewGroup) {
            ((ViewGroup) videoView.getParent()).removeView(videoView);
        }
    }

    @Subscribe
    public void onUserGuide(UserGuideEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCallShowSetting(CallShowEvent event) {
        if (detailView == null) {
            return;
        }
        // Starts the call-show flow. Without ads, a VIP-or-ad dialog comes first and the
        // permission check runs after its download succeeds; with ads, the permission check runs
        // at once.
        EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
        EventStatsUtil.trackWallpaper(StringDecoder.decode(""), detailView.getData().getSourceId(), detailView.getData().getId());
        if (!AdChecker.shouldShowAd()) {
            // Set before the dialog so its callbacks and a later onVipChanged know this purchase
            // belongs to the call-show flow.
            callShowPending = true;
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            showVipOrAdDialog(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    () -> {
                        requestCallShow();
                    });
        } else {
            checkCallShowPermission();
        }
    }

    private void requestCallShow() {
        checkCallShowPermission();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdChecker.fromCallShow = fromCallShow;
        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + this.toString());
        // Injection runs after super.onCreate, so the fields read before this line still hold
        // their declared values.
        ARouter.getInstance().inject(this);
        StatusBarUtils.setLightMode(this, true);
        // 统计入口
        EventStatsUtil.trackEntry(StringDecoder.decode(""), entryFrom);
        if (callShowEntrance) {
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Registration here is matched by unregister in onDestroy; without it, the @Subscribe
        // handlers receive nothing.
        EventBus.getDefault().register(this);
        // If the native player libraries fail to load, the exception is logged and the screen
        // still opens.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_profileBegin(StringDecoder.decode(""));
        } catch (Exception e) {
            LogUtils.e(StringDecoder.decode(""));
        }
        // The helper is tied to this activity's lifecycle.
        getLifecycle().addObserver(callShowHelper);

        permissionDialog = new GuidePermissionOpenDialog(this).setOnConfirmListener(this::requestOverlayPermission);
    }

    @Override
    protected void onDestroy() {
        // Dismissing first avoids leaving a loading dialog attached to a destroyed window.
        LoadingDialogUtil.dismiss();
        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));
        EventBus.getDefault().unregister(this);
        MMVK preferenceStore = MMVK.INSTANCE;
        // Only when the preference key exists is it flipped to false and two event flags set.
        if (preferenceStore.contains(StringDecoder.decode(""))) {
            preferenceStore.putBoolean(StringDecoder.decode(""), false);
            EventLogger.putFlag(StringDecoder.decode(""), true);
            EventLogger.putFlag(StringDecoder.decode(""), true);
        }
        // settingStarted is written into the intent before super.onDestroy runs.
        getIntent().putExtra(StringDecoder.decode(""), settingStarted);
        super.onDestroy();
    }

    /**
     * Callback from the login check. Only a true vip flag toggles the favorite, and the position
     * argument is unused. Null is returned to satisfy the Kotlin Unit return type.
     */
    private Unit onFavoriteCallback(FavoriteEvent event, Boolean vip, Integer position) {
        if (vip) {
            controller.toggleFavorite(detailView.getData(), event.favorite, favorite -> applyFavorite(event, favorite));
        }
        return null;
    }

    private void applyFavorite(FavoriteEvent event, boolean favorite) {
        // Branches on the requested state carried by the event, tracks the matching stats and
        // updates the page's favorite icon.
        if (event.favorite) {
            // 收藏成功打点
            EventStatsUtil.trackWithEntry(StringDecoder.decode(""), StringDecoder.decode(""), entryFrom);
            EventStatsUtil.trackWallpaper(StringDecoder.decode(""), detailView.getData().getSourceId(), detailView.getData().getId());
        } else {
            // 取消收藏成功打点
            EventStatsUtil.trackWithEntry(StringDecoder.decode(""), StringDecoder.decode(""), entryFrom);
            EventStatsUtil.trackWallpaper(StringDecoder.decode(""), detailView.getData().getSourceId(), detailView.getData().getId());
        }
        detailView.updateFavorite(event.favorite);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFavorite(FavoriteEvent event) {
        // Favoriting is wrapped in a login check; onFavoriteCallback does the toggle.
        ARouterUtils.checkLogin(this, (vip, position) -> onFavoriteCallback(event, vip, position));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent must come before inject so the router copies the new intent's extras, not the
        // old ones.
        setIntent(intent);
        ARouter.getInstance().inject(this);
        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));

        if (viewModel != null) {
            // Resetting the page to 0 makes the observer treat the next batch as a first page and
            // replace the list.
            viewModel.page = 0;
        }

        LogUtils.d(StringDecoder.decode(""), StringDecoder.decode("") + targetPosition + StringDecoder.decode("") + sourceKey + StringDecoder.decode("") + launchMode);
        if (launchMode == LAUNCH_MODE_1) {
            viewModel.loadByKey(sourceKey);
        } else {
            // List launches clear autoSetting, so back navigation after a new intent skips the
            // auto-setting route.
            autoSetting = false;
            viewModel.loadAtPosition(targetPosition);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Returning from a pay or VIP page refreshes VIP status; the resulting live-data update
        // runs onVipChanged.
        if (payPending) {
            mineViewModel.refreshVip();
        }
        if (!AppConfig.isLogin()) {

            // Logged-out users on non-special brands refresh data only after a stored counter
            // exceeds 1, so the first two values skip it.
            if (viewModel != null && !BrandChecker.isSpecialBrand() && PrefsUtils.getInt(StringDecoder.decode(""), 0) > 1) {
                viewModel.refreshData();
            }
            if (!BrandChecker.isSpecialBrand()) {
                if (!AdChecker.shouldShowAd()) {
                    mineViewModel.checkVipStatus();
                }
            }
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onDownload(DownloadEvent event) {
        if (inBackground) {
            return;
        }

        if (detailView == null || detailView.getData() == null) {
            return;
        }
        if (!AdChecker.shouldShowAd()) {
            String msg = StringDecoder.decode("");
            if (AppConfig.isOverseas()) {
                msg = StringDecoder.decode("");
            }

            showVipOrAdDialog(
                    StringDecoder.decode(""),
                    msg,
                    StringDecoder.decode(""),
                    StringDecoder.decode(detailView.getData().getType() == 2 ? "" : ""),
                    () -> applyVideoSetting());
        } else {
            controller.applyVideo(detailView.getData());
        }
    }

    private void showAdAskDialog(int type, String content, String title) {
        // The dialog is attached to whichever activity is on top, and only when it is an
        // AppCompatActivity; otherwise nothing is shown.
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null && topActivity instanceof AppCompatActivity) {
            LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));
            AdAskDialog dialog = new AdAskDialog((AppCompatActivity) topActivity, StringDecoder.decode(""), "");
            dialog.setDialogData(type, StringDecoder.decode(""), StringDecoder.decode(""), content, title);
            // On dismiss, the dialog type decides in onAdDismiss whether the video downloads.
            dialog.setOnDismissListener(dialogInterface -> onAdDismiss(type, dialogInterface));
            dialog.setCallback(new DialogCallback() {
                @Override
                public void onClose() {
                    // Close and confirm only add stats while the call-show flow is pending.
                    if (callShowPending) {
                        EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }

                @Override
                public void onConfirm() {
                    if (callShowPending) {
                        EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
                    }
                }

                @Override
                public void onSecondary() {

                }
            });
            dialog.show();
        }
    }

    private void applyAfterPay() {
        applySetting();
    }

    /**
     * Handles the call-show result. Success shows an ask dialog of type 10, which onAdDismiss
     * excludes from downloading, and stores whether the record is type 1. Failure tracks and
     * reports.
     */
    private void onAdResult(Boolean success) {
        LoadingDialogUtil.dismiss();
        if (success) {
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));

            showAdAskDialog(10, StringDecoder.decode(""), "");


            PrefsUtils.putBoolean(StringDecoder.decode(""), detailView.getData().getType() == 1);
            if (detailView != null) {
                EventStatsUtil.trackWallpaper(StringDecoder.decode(""), detailView.getData().getSourceId(), detailView.getData().getId());
            }
        } else {
            if (detailView != null) {
                EventStatsUtil.trackWallpaper(StringDecoder.decode(""), detailView.getData().getSourceId(), detailView.getData().getId());
            }
            CallShowUtil.reportCallShow(StringDecoder.decode(""));
        }
    }

    private void onAdDismiss(int type, DialogInterface dialog) {
        // Downloads the current video after an ask dialog closes, except for charged records and
        // type 10. Types 1 and 2 from updateDownloadCount trigger it, and 10 from onAdResult does
        // not.
        if (!charge && type != 10) {
            detailView.downloadVideo();
        }
    }

    /**
     * Handles a cancelled or unfinished apply: it reports the error, then opens the preview for
     * the current record.
     */
    private void onSetFinished() {
        LoadingDialogUtil.dismiss();

        ErrorLogger.report(StringDecoder.decode(""));
        EventStatsUtil.trackWallpaper(StringDecoder.decode(""), detailView.getData().getSourceId(), detailView.getData().getId());
        if (detailView != null && detailView.getData() != null) {
            PreviewLauncher.getInstance().launch(detailView.getData());
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onSetting(SettingEvent event) {
        if (inBackground) {
            return;
        }
        // The type is stored before any gating so onVipChanged can replay this request after a
        // purchase.
        pendingSettingType = event.type;
        // Type 4 uses applySetting, the overlay-permission path. Without ads it first goes through
        // the pay page for pay-enabled records, or through the VIP-or-ad dialog otherwise.
        if (pendingSettingType == LAUNCH_MODE_4) {
            if (!AdChecker.shouldShowAd()) {
                if (detailView.getData().isPayEnable()) {
                    NavigationUtil.openPay(this, RouteUrls.INSTANCE.buildPayUrl(StringDecoder.decode(""), null), true);
                } else {
                    showVipOrAdDialog(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                             "",
                            StringDecoder.decode(detailView.getData().getType() == 2 ? "" : ""),
                            () -> applyAfterPay());
                }
            } else {
                applySetting();
            }
        } else {
            EventStatsUtil.trackWallpaper(StringDecoder.decode(""), detailView.getData().getSourceId(), detailView.getData().getId());
            boolean isFreeSetting = false;
            // isFreeSetting stays false unless the view model holds a setting value that reports a
            // free setting.
            if (viewModel.settingLiveData.getValue() != null && viewModel.settingLiveData.getValue().isFreeSetting()) {
                isFreeSetting = viewModel.settingLiveData.getValue().isFreeSetting();
            }

            // Special brands and logged-out users are gated only when no ad is shown, a stored
            // flag or the record's pay flag is set, and no free setting is available. Otherwise
            // the apply starts directly.
            if (BrandChecker.isSpecialBrand() || !AppConfig.isLogin()) {
                if (!AdChecker.shouldShowAd() && (PrefsUtils.getBoolean(StringDecoder.decode(""), false) || detailView.getData().isPayEnable()) && !isFreeSetting) {
                    if (detailView.getData().isPayEnable()) {
                        NavigationUtil.openPay(this, RouteUrls.INSTANCE.buildPayUrl(StringDecoder.decode(""), null), true);
                    } else {
                        showVipOrAdDialog(
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                "",
                                StringDecoder.decode(detailView.getData().getType() == 2 ? "" : ""),
                                () -> startWallpaperSetting());
                    }
                } else {
                    startSetWallpaper();
                }
            } else {
                // Logged-in users on other brands apply directly when ads are shown or a free
                // setting is available. Otherwise they are sent to the pay or setting page, with
                // payPending set on the setting route so onResume rechecks VIP.
                if (AdChecker.shouldShowAd() || isFreeSetting) {
                    startSetWallpaper();
                } else {
                    if (detailView.getData().isPayEnable()) {
                        NavigationUtil.openPay(this, RouteUrls.INSTANCE.buildPayUrl(StringDecoder.decode(""), null), true);
                    } else {
                        NavigationUtil.open(this, RouteUrls.INSTANCE.buildSettingUrl(StringDecoder.decode("")));
                        payPending = true;
                    }
                }
            }

        }

    }


    /**
     * Shared success path. It consumes a free setting when one was used, updates the download
     * counter and ask dialog on the UI thread, and reports and records the use.
     */
    private void onSettingSuccess() {
        LoadingDialogUtil.dismiss();
        if (!AppConfig.isLogin()) {
            // A free setting is consumed only for logged-out users on non-special brands with no
            // ad shown, mirroring when onSetting lets it skip the gate.
            if (viewModel != null && viewModel.settingLiveData.getValue() != null && !AdChecker.shouldShowAd()
                    && !BrandChecker.isSpecialBrand() && viewModel.settingLiveData.getValue().isFreeSetting()) {
                viewModel.consumeFreeSetting();
            }
        }
        EventStatsUtil.trackWallpaper(StringDecoder.decode(""), detailView.getData().getSourceId(), detailView.getData().getId());
        runOnUiThread(() -> updateDownloadCount());
        WallpaperOperateModel.INSTANCE.reportSetting(detailView.getData().getId(), detailView.getData().getType(),
                UserIdProvider.getUserId(), null);
        MineWallpaperRecords.recordUsed(this, detailView.getData().getId());
    }

    private void showCallShowPermissionDialog() {
        EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
        // Fallback dialog: confirm re-runs the permission check, and the secondary button sets the
        // call show without the permission.
        NormalDialog dialog = new NormalDialog(this, StringDecoder.decode(""));
        dialog.setTopImage(R.drawable.icon_callshow_permision);
        dialog.setTitle(StringDecoder.decode(""));
        dialog.setConfirmText(StringDecoder.decode(""));
        dialog.setCancelText(StringDecoder.decode(""));
        dialog.setListener(new DialogCallback() {
            @Override
            public void onClose() {
                EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onConfirm() {
                checkCallShowPermission();
                EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            }

            @Override
            public void onSecondary() {
                openCallShowTheme();
                EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            }
        });
        dialog.show();
    }

    /**
     * 检查来电秀权限，已授权时直接设置，否则弹出权限检查框
     */
    private void checkCallShowPermission() {
        if (CallShowPermissionUtil.INSTANCE.isCallShowGranted(this)) {
            openCallShowTheme();
        } else {
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            CallshowPermissionCheckDialog dialog = new CallshowPermissionCheckDialog(this);
            // When the check dialog reports back, checkCallShowPermissionAgain either sets the
            // theme or falls back to the NormalDialog, whose confirm can loop back here.
            dialog.setOnCheckListener(() -> checkCallShowPermissionAgain());
            dialog.show();
        }
    }

    private Unit onCallShowPermissionResult(Boolean granted) {
        // The result is handed to onAdResult on the UI thread, since it touches dialogs and views;
        // null satisfies the Kotlin Unit return type.
        runOnUiThread(() -> {
            onAdResult(granted);
        });
        return null;
    }

    /**
     * Both outcomes of the overlay request land here, so the permission is read again to decide
     * whether to apply the default wallpaper.
     */
    private void onPermissionChecked() {
        if (WallpaperServiceUtil.hasOverlayPermission(this)) {
            LogUtils.d(LazyWallpaperActivity.class.getSimpleName(), StringDecoder.decode(""));
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            permissionDialog.dismiss();
            pendingSettingType = -1;
            controller.applyDefault(detailView.getData());
        } else {
            EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
            LogUtils.d(LazyWallpaperActivity.class.getSimpleName(), StringDecoder.decode(""));
        }
    }

    /**
     * 选中灵动设置壁纸
     */
    private void openCallShowTheme() {
        // Builds call-show theme data from the current record, using the id as the title when the
        // title is empty and marking type 1 records as video. The helper's download reports back
        // through onCallShowPermissionResult.
        ThemeData themeData = new ThemeData();
        WallPaperSourceBean.RecordsBean recordsBean = detailView.getData();
        themeData.setTitle(TextUtils.isEmpty(recordsBean.getTitle()) ? "" + recordsBean.getId() : recordsBean.getTitle());
        themeData.setId("" + recordsBean.getId());
        themeData.setCoverUrl(recordsBean.getSourceUrlSmall());
        themeData.setVideoUrl(recordsBean.getSourceUrl());
        themeData.setVideo(detailView.getData().getType() == 1);

        LoadingDialogUtil.showWithMessage(this, StringDecoder.decode(""));
        callShowHelper.downloadAndSetCallShow(this, "", themeData);
    }

    private void onVipChanged(HuaHuaVipMsg msg) {
        // Cleared first because this update answers the pay or VIP page that set it.
        payPending = false;
        if (pendingSettingType != -1) {

            // A pending type 4 request, or any request once ads are shown, is replayed through
            // onSetting; other types get the VIP dialog instead. The pending type is reset either
            // way.
            if (pendingSettingType == 4 || AdChecker.shouldShowAd()) {
                onSetting(new SettingEvent(pendingSettingType));
            } else {
                showVipDialog();
            }
            pendingSettingType = -1;
        } else if (callShowPending) {
            onCallShowSetting(new CallShowEvent());
            callShowPending = false;
        }
    }


    /**
     * 显示会员弹框
     */
    private void showVipDialog() {
        showVipOrAdDialog(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                "",
                StringDecoder.decode(detailView.getData().getType() == 2 ? "" : ""),
                () -> startSetWallpaperAgain());
    }

    /**
     * Shared VIP-or-ad bottom sheet. The ad text is set only when non-empty. Confirm runs the
     * download step and then the action, but only on success. The secondary button opens the VIP
     * page and sets payPending so onResume refreshes VIP state.
     */
    private void showVipOrAdDialog(String title, String vipText, String adText, String price, Runnable action) {
        VipOrAdBottomDialog dialog = new VipOrAdBottomDialog(this, title);
        dialog.setVipText(vipText);
        if (!adText.isEmpty()) {
            dialog.setAdText(adText);
        }
        dialog.setListener(new DialogCallback() {
            @Override
            public void onClose() {
                if (callShowPending) {
                    EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
                }
            }

            @Override
            public void onConfirm() {
                if (callShowPending) {
                    EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                LoadingDialogUtil.show(LazyWallpaperActivity.this);
                downloadHelper.startDownload(price, new DownloadCallback() {
                    @Override
                    public void onSuccess(int cancel) {
                        LoadingDialogUtil.dismiss();
                        // The gated action runs only after the download step succeeds; a failure
                        // just closes the loading dialog.
                        action.run();
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFailure(int cancel) {
                        LoadingDialogUtil.dismiss();
                    }
                });
            }

            @Override
            public void onSecondary() {
                if (callShowPending) {
                    EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""));
                }
                NavigationUtil.openVip(LazyWallpaperActivity.this, RouteUrls.INSTANCE.buildVipUrl(StringDecoder.decode(""), null), true);
                payPending = true;
            }
        });
        dialog.show();
    }

    private void startWallpaperSetting() {
        startSetWallpaper();
    }

    private void openAppSettings() {
        // Below API 23 nothing opens, so no 7788 result arrives and the apply is not retried.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Intent intent = IntentUtils.getLaunchAppDetailsSettingsIntent(getPackageName());
            startActivityForResult(intent, 7788);
        }
    }

    private void checkCallShowPermissionAgain() {
        // Second check after the check dialog; if the permission is still missing, the fallback
        // dialog is shown.
        if (CallShowPermissionUtil.INSTANCE.isCallShowGranted(getContext())) {
            openCallShowTheme();
        } else {
            showCallShowPermissionDialog();
        }
    }

    private void applyVideoSetting() {
        controller.applyVideo(detailView.getData());
    }

    private void startSetWallpaperAgain() {
        startSetWallpaper();
    }

    private void updateDownloadCount() {
        // Marks that a setting happened and increments a stored counter, e.g. from 2 to 3.
        PrefsUtils.putBoolean(StringDecoder.decode(""), true);
        PrefsUtils.putInt(StringDecoder.decode(""), PrefsUtils.getInt(StringDecoder.decode(""), 0) + 1);
        Activity topActivity = ActivityUtils.getTopActivity();
        if (topActivity != null && topActivity instanceof AppCompatActivity) {
            LogUtils.d(StringDecoder.decode(""), StringDecoder.decode(""));

            String msg = StringDecoder.decode("");
            String name = StringDecoder.decode("");
            if (detailView.getData().getType() == 2) {
                msg = StringDecoder.decode("");
                name = StringDecoder.decode("");
            }
            // Type 2 records pass dialog type 2 and others type 1; both differ from 10, so
            // dismissing the dialog downloads the video unless the record is charged.
            showAdAskDialog(detailView.getData().getType() == 2 ? LAUNCH_MODE_2 : LAUNCH_MODE_1, msg, name);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before finish so the caller receives RESULT_FINISH_HOME even when
        // routing to another page.
        setResult(RESULT_FINISH_HOME);
        if (autoSetting) {
            ARouter.getInstance().build(StringDecoder.decode(""))
                    .withBoolean(StringDecoder.decode(""), true)
                    .navigation();
        }
        if (finishToHome) {
            ARouter.getInstance().build(StringDecoder.decode("")).navigation();
        }
        // Scans the activity stack for one specific class name; when it is present, the view
        // model's records are cleared before finishing.
        boolean exist = false;
        List<Activity> activityList = ActivityUtils.getActivityList();
        if (activityList != null) {
            for (Activity activity : activityList) {
                if (activity.getComponentName().getClassName().equals(StringDecoder.decode(""))) {
                    exist = true;
                }
            }
        }
        if (exist) {
            viewModel.clearRecords();
        }
        finish();
    }

    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both outcomes route to onPermissionChecked, which reads the real permission state;
            // below API 23 it is called directly.
            PermissionUtils.requestDrawOverlays(new PermissionUtils.SimpleCallback() {
                @Override
                public void onGranted() {
                    onPermissionChecked();
                }

                @Override
                public void onDenied() {
                    onPermissionChecked();
                }
            });
        } else {
            onPermissionChecked();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
        // From here until onStop, onDownload and onSetting act on events.
        inBackground = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        inBackground = true;
        // Ends the native player profiling begun in onCreate.
        IjkMediaPlayer.native_profileEnd();
    }
}
