/*
 * Runs the app's main tabbed screen: a ViewPager of fragments built from tab data loaded by
 * MainViewModel, with MainTabView bound to the pager, plus a red-packet guide banner, a floating
 * entry view and several ad placements. onCreate injects ARouter extras, reads the launch intent
 * and sets up views, then observeViewModel subscribes to LiveData and EventBus2 and requests tabs.
 * Each non-empty tab list rebuilds the fragments and adapter, then runs tab selection, guide and
 * first-run logic. The fields currentPosition, fragments, adLoading, reloadTab and hasPendingTab,
 * together with counters and timestamps stored through PrefsUtils, decide when the guide and the
 * ads appear. Ads come from AdLoaderFactory: they are loaded, shown in onAdLoaded, and their show
 * counts and times are written to prefs.
 */
package com.wp.host.module.main

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.utils.DateUtils2
import com.blizzard.tool.utils.LogUtils
import com.blizzard.tool.utils.PrefsUtils
import com.blizzard.tool.utils.StatusBarUtils
import com.tools.base.bean.RedPacketInfoBottom
import com.tools.base.ui.MainSectionsPagerAdapter
import com.tools.base.utils.AppConfig
import com.tools.base.utils.EventStatsUtil
import com.wk.wallpaper.realpage.details.control.AdLoaderFactory
import com.wk.wallpaper.realpage.dialog.AdAskDialog
import com.wk.wallpaper.realpage.mine.MineViewModel
import com.wk.wallpaper.utils.NavigationUtil
import com.wk.wallpaper.widget.WidgetHelper
import com.wp.host.R
import com.wp.host.StringDecoder
import com.wp.host.module.main.dialog.ExitDialog
import com.wp.host.module.main.view.MainTabView
import com.xm.ark.adcore.ad.listener.AdEventListener
import com.xm.ark.ext.AdWorkerExt
import unnamed.AdChecker
import unnamed.AppConfigManager
import unnamed.AuditChecker
import unnamed.PageUrls

@Route(path = "/launch/mainActivity")
class MainActivity : AppCompatActivity() {

    /**
     * Used by onNewIntent to pick a tab; with -1 nothing is selected unless some fragment's
     * arguments store -1.
     */
    @Autowired(name = "tabId")
    @JvmField var tabId: Int = -1

    @Autowired(name = "tabIndex")
    @JvmField var tabIndex: Int = -1

    /**
     * When true, onNewIntent reloads tabs, and the next tabs emission skips the tab ad; the tabs
     * observer resets it to false after every emission.
     */
    @Autowired(name = "reloadTab")
    @JvmField var reloadTab: Boolean = false

    /**
     * The viewModels delegate is lazy; getViewModel reads value, so the ViewModel is created on
     * first use.
     */
    private val mainViewModelLazy = viewModels<MainViewModel>()

    private val mineViewModel = MineViewModel()

    private var pagerAdapter: MainSectionsPagerAdapter? = null
    /**
     * Replaced as a whole on each tabs emission; getFragment and updateRedPacketGuide index into
     * it.
     */
    private var fragments: List<AbstractFragment<*>> = ArrayList()
    /**
     * Changed only in onPageSelected when the page has a tab bean; back handling and the last-tab
     * check in updateRedPacketGuide use it.
     */
    private var currentPosition = 0

    /**
     * Set from the launch intent in handleIntent and passed to createFragments; if the intent
     * lacks the extras, the previous values stay in place.
     */
    private var intentTabId = -1
    private var intentTabIndex = 1
    /**
     * Set once a matching jump intent arrives and never cleared here; while set, the tabs observer
     * selects tab 351 instead of running the first-run hint.
     */
    private var hasPendingTab = false
    /**
     * True while a loadAdForTab request is in flight; loadPopupAd does nothing while it is set.
     */
    private var adLoading = false
    /**
     * Shared by loadAdForTab and loadInterstitialAd, so each new request replaces the previous
     * reference and onDestroy destroys only the latest one.
     */
    private var adWorker: AdWorkerExt? = null
    private var popupAdWorker: AdWorkerExt? = null
    private var firstLaunch = true
    private val adInterval = 60 * 1000
    /**
     * Recomputed on each tabs emission: true when the list contains a tab with id 385.
     */
    var specialTab = false

    //红包图标是否关闭
    var guideClosed = false

    /**
     * Set true in onCreate and changed from outside through setActive; onResume refreshes
     * red-packet data only while it is true.
     */
    private var active = false // 记录页面状态
    var adAskDialog: AdAskDialog? = null
    /**
     * These getters call findViewById on every access and only work after setContentView.
     */
    private val error_view: View get() = findViewById(R.id.error_view)
    private val view_pager: ViewPager get() = findViewById(R.id.view_pager)
    private val tab_view: MainTabView get() = findViewById(R.id.tab_view)
    private val iv_chosen_guide: ImageView get() = findViewById(R.id.iv_chosen_guide)
    private val ll_packet_guide: LinearLayout get() = findViewById(R.id.ll_packet_guide)
    private val iv_packet_guide_close: ImageView get() = findViewById(R.id.iv_packet_guide_close)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        active = true

        // The layout is chosen before any view lookup, so both layouts must contain every id used
        // by the getters.
        if (AppConfig.isAltLayout()) {
            setContentView(R.layout.activity_main_110738)
        } else {
            setContentView(R.layout.activity_main)
        }

        // A status bar handler from AppConfigManager takes precedence; without one the default
        // StatusBarUtils setup applies.
        if (AppConfigManager.getInstance().getStatusBarHandler() == null) {
            StatusBarUtils.setStatusBar(this, false)
        } else {
            AppConfigManager.getInstance().getStatusBarHandler()?.setup(this)
        }

        ARouter.getInstance().inject(this)
        handleIntent(intent, false)

        initViews()
        observeViewModel()
        // Float mode and simple mode both show the floating entry; showFloatAd checks those modes
        // again itself.
        if (AppConfig.isFloatMode()) {
            showFloatAd()
        } else if (AppConfig.isSimpleMode()) {
            showFloatAd()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return the new intent, and inject then reads tabId
        // and reloadTab from it.
        setIntent(intent)
        ARouter.getInstance().inject(this)
        // If tabs have not loaded yet, pagerAdapter is null and this selection does nothing.
        selectTabById(tabId)
        if (reloadTab) {
            getViewModel().loadTab()
        }
        handleIntent(intent, true)
    }

    override fun onResume() {
        super.onResume()
        // Red-packet info is refreshed on every resume unless the app is in float mode or audit,
        // and only while active.
        if (!AppConfig.isFloatMode() && !AuditChecker.isAudit()) {
            if (active) {
                getViewModel().getRedPackInfo()
            }
        }
    }

    /**
     * 点击back不会直接关掉activity
     */
    override fun onBackPressed() {
        // Back goes first to the current fragment, which consumes it by returning true; then
        // WidgetHelper may intercept it; otherwise an exit dialog is shown instead of finishing.
        val fragment = getCurrentFragment()
        if (fragment != null && fragment.onBackPressed()) return

        if (WidgetHelper.interceptBack(applicationContext)) {
            return
        }

        ExitDialog(this).apply {

        }.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        adWorker?.destroy()
        popupAdWorker?.destroy()
    }

    private fun getCurrentFragment(): AbstractFragment<*>? {
        return getFragment(currentPosition)
    }

    private fun getTabIdAt(position: Int): Int {
        // Returns -1 when there is no adapter, the position is out of range, or the fragment has
        // no arguments.
        if (pagerAdapter == null || pagerAdapter!!.count <= position) return -1
        val fragment = pagerAdapter!!.getItem(position)
        return fragment.arguments?.getInt(StringDecoder.decode("")) ?: -1
    }

    private fun getFragment(index: Int): AbstractFragment<*>? {
        // Out-of-range indexes give null instead of throwing; before tabs load, fragments is
        // empty, so index 0 also gives null.
        return if (fragments.isNotEmpty() && index in 0..(fragments.size - 1)) {
            fragments[index]
        } else {
            null
        }
    }

    private fun getViewModel(): MainViewModel {
        return mainViewModelLazy.value
    }

    private fun initViews() {
        // The screen starts in the loading state until tabsLiveData emits.
        error_view.visibility = View.GONE
        findViewById<View>(R.id.loading_view).visibility = View.VISIBLE

        // The tab view is linked to the pager before any adapter exists; the tabs observer assigns
        // the adapter later.
        findViewById<MainTabView>(R.id.tab_view).setupWithViewPager(view_pager)
        if (AppConfig.isHideTabLine()) {
            findViewById<View>(R.id.line).visibility = View.GONE
        }

        view_pager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                if (tab_view == null) return
                // The chosen-guide animation repeats forever, so it must be cleared here before
                // the view is hidden.
                if (position == 2) {
                    iv_chosen_guide.clearAnimation()
                    iv_chosen_guide.visibility = View.GONE
                    ll_packet_guide.visibility = View.GONE
                }
                // Pages without a tab bean leave currentPosition unchanged and skip the guide and
                // ad logic.
                val tabBean = tab_view.getTabBean(position) ?: return

                currentPosition = position
                // 切换页面的时候判断红包引导是否显示
                if (tabBean.title == StringDecoder.decode("")) {
                    ll_packet_guide.visibility = View.GONE
                } else {
                    // 判断显示隐藏
                    updateRedPacketGuide()
                }
                // A popup ad is tried only when the first-run hint did not open the red-packet
                // page during this selection.
                if (!showFirstRunHint()) {
                    loadPopupAd()
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

        // Retry reloads tabs, and a non-empty result hides the error view again.
        error_view.findViewById<View>(R.id.no_network_retry_view).setOnClickListener {
            getViewModel().loadTab()
        }
        ll_packet_guide.setOnClickListener {
            EventStatsUtil.track(
                StringDecoder.decode(""),
                StringDecoder.decode(""))
            // The destination depends on red-packet data: with no data, the red-packet route; with
            // popupType 1 and remainingReceiveCount 0, a web page; with popupType 1 otherwise, the
            // route; with any other popupType, a web page.
            if (getViewModel().redPacketLiveData.value == null) {
                NavigationUtil.startRoute(this, PageUrls.redPacketRoute(), true)
            } else {
                val redPacketInfoBottom: RedPacketInfoBottom? = getViewModel().redPacketLiveData.value
                val popupType = redPacketInfoBottom?.popupType
                if (popupType == 1) {
                    val redPacketInfo = getViewModel().redPacketLiveData.value?.redPacketInfo
                    if (redPacketInfo != null && redPacketInfo.remainingReceiveCount == 0) {
                        NavigationUtil.startWeb(this, PageUrls.buildUrl( StringDecoder.decode(""), null), true)
                    } else {
                        NavigationUtil.startRoute(this, PageUrls.redPacketRoute(), true)

                    }
                } else {
                    NavigationUtil.startWeb(this, PageUrls.buildUrl( StringDecoder.decode(""), null), true)
                }
            }
        }
        iv_packet_guide_close.setOnClickListener {
            // 关闭红包引导
            guideClosed = true
            ll_packet_guide.visibility = View.GONE

            EventStatsUtil.track(
                StringDecoder.decode(""),
                StringDecoder.decode(""))
        }
    }

    fun setActive(value: Boolean) {
        active = value
    }

    fun isActive() = active




    /**
     * Only intents that carry the marker extra are handled, and the jump type's prefix decides
     * whether a pending tab is recorded.
     */
    private fun handleIntent(intent: Intent?, reloadTab: Boolean) {
        if (intent == null || !intent.hasExtra(StringDecoder.decode("")))
            return

        val jumpType = intent.getStringExtra(StringDecoder.decode(""))
        if (jumpType?.startsWith(StringDecoder.decode("")) == true) {
            hasPendingTab = true
            intentTabId = intent.getIntExtra(StringDecoder.decode(""), intentTabId)
            intentTabIndex = intent.getIntExtra(StringDecoder.decode(""), intentTabIndex)
            // From onNewIntent, storing reloadTab makes the tabs observer treat the next emission
            // as a reload.
            if (reloadTab) {
                this.reloadTab = reloadTab
                getViewModel().loadTab()
            }

            // A missing string extra appears as "null" in the tag, since that is how Kotlin string
            // templates render null.
            val channel_tag = "${StringDecoder.decode("")}${intent.getStringExtra(StringDecoder.decode(""))}"
            EventStatsUtil.track(
                StringDecoder.decode(""),
                channel_tag)
        }
    }

    /**
     * Returns true only when it opens the red-packet page and stores 1 in the counter; in float
     * mode, in audit, or with ads blocked it returns false and leaves the counter unchanged.
     */
    private fun showFirstRunHint(): Boolean {
        // 首次启动
        if (AppConfig.isFloatMode()) {
            return false
        }
        if (!AuditChecker.isAudit() && !AdChecker.isAdBlocked()) {
            val launchTimes = PrefsUtils.getInt(StringDecoder.decode(""), 0)
            if (launchTimes == 0) {
                NavigationUtil.startRoute(this, PageUrls.redPacketRoute(), true)
                PrefsUtils.putInt(StringDecoder.decode(""), 1)
                return true
            }
        }
        return false
    }

    private fun observeViewModel() {
        val viewModel = getViewModel()

        // The whole pager is rebuilt on each non-empty emission; an empty list shows the error
        // view.
        viewModel.tabsLiveData.observe(this) { tabs ->
            if (tabs.isNotEmpty()) {
                tab_view.visibility = View.VISIBLE
                error_view.visibility = View.GONE
                findViewById<View>(R.id.loading_view).visibility = View.GONE

                tab_view.preloadTabIcons(tabs)

                // The cast requires the emitted list to be a MutableList of MainTabBean at
                // runtime.
                fragments = viewModel.createFragments(tabs as MutableList<com.wp.host.module.main.bean.MainTabBean>, intentTabId, intentTabIndex)
                val specialTabBean = tabs.firstOrNull{it.id == 385}
                if (specialTabBean != null){
                    specialTab = true
                }else{
                    specialTab = false
                }
                // A new adapter is built each time; BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes
                // only the visible fragment, while offscreenPageLimit equal to fragments.size
                // keeps every page alive.
                pagerAdapter = MainSectionsPagerAdapter(
                    supportFragmentManager,
                    FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
                )
                pagerAdapter!!.setFragments(fragments)
                tab_view.setFragmentAdapter(pagerAdapter)
                view_pager.adapter = pagerAdapter
                view_pager.offscreenPageLimit = fragments.size
                pagerAdapter!!.notifyDataSetChanged()
                tab_view.setTabs(tabs)


                // launchTimes is read here and written back as launchTimes + 1 at the end of the
                // block, so each emission advances it by one: when it reads 1, the chosen guide
                // shows if enabled; from 2 upward, the tab ad may load.
                val launchTimes = PrefsUtils.getInt(StringDecoder.decode(""), 0)
                if (launchTimes == 1 && AppConfig.isChosenGuideEnabled()) {
                    iv_chosen_guide.visibility = View.VISIBLE
                    // The view moves up 40 px and back, 600 ms each way, until the user selects
                    // page 2.
                    val ta = TranslateAnimation(0f, 0f, 0f, -40f).apply {
                        duration = 600
                        repeatMode = Animation.REVERSE
                        repeatCount = Animation.INFINITE
                    }
                    iv_chosen_guide.startAnimation(ta)
                } else {
                    // The tab ad loads only on later launches that are neither reloads nor tab
                    // jumps.
                    if (launchTimes > 0 && !reloadTab && !hasPendingTab) {
                        loadAdForTab(this@MainActivity,
                            StringDecoder.decode(""))
                    }
                }


                //更新红包引导是否可见
                updateRedPacketGuide()
                // 如果有默认显示的tab，切换过去
                val tabBean = tabs.firstOrNull { it.isShowDefault }
                if (tabBean != null) {
                    selectTabById(tabBean.id)
                }
                // tabs[0] exists because the list is non-empty in this branch.
                if (tabBean == null || tabBean.index == 0) {
                    EventStatsUtil.trackDefaultTab(tabs[0].title)
                }


                // A pending tab jump selects tab 351; in the other two cases, the first-run hint
                // runs.
                if (!reloadTab && !hasPendingTab) {
                    showFirstRunHint()
                } else if (hasPendingTab) {
                    selectTabById(351)
                } else {
                    showFirstRunHint()
                }

                PrefsUtils.putInt(StringDecoder.decode(""), launchTimes + 1)
            } else {
                error_view.visibility = View.VISIBLE
                findViewById<View>(R.id.loading_view).visibility = View.GONE
            }
            // Cleared after every emission, empty ones included, so a reload request affects only
            // the next emission.
            reloadTab = false
        }


        //红包气泡数据变化
        viewModel.redPacketLiveData.observe(this){
            // Null values are ignored, and the guide is re-evaluated only when data is present.
            it?.run {

                // 更新红包引导
                updateRedPacketGuide()
            }
        }

        // Tabs are requested once the tab and red-packet observers are attached.
        viewModel.loadTab()
        // One specific string routes to the tab ad; any other string loads an interstitial and
        // uses that string as the ad type.
        EventBus2.observeString(StringDecoder.decode(""), this) {
            if (it == StringDecoder.decode("")) {
                loadAdForTab(this, it)
            } else {
                loadInterstitialAd(this, it)
            }
        }

        // Value 2 re-evaluates the guide; any other value, null included, hides it.
        EventBus2.observeInt(StringDecoder.decode(""), this) {
            if (it != null && it == 2) {
                updateRedPacketGuide()
            } else {
                ll_packet_guide.visibility = View.GONE
            }
        }

        // Value 1 with ads blocked hides the guide; separately, red-packet info is refreshed
        // unless the app is in float mode, in audit, or has ads blocked.
        EventBus2.observeInt(StringDecoder.decode(""), this) {
            if (it != null && it == 1 && AdChecker.isAdBlocked()) {
                //同步隐藏红包引导
                ll_packet_guide.visibility = View.GONE
            }
            //更新最新的红包状态
            if (!AppConfig.isFloatMode() && !AuditChecker.isAudit() && !AdChecker.isAdBlocked()) {
                getViewModel().getRedPackInfo()
            }
        }

        EventBus2.observeString(
            StringDecoder.decode(""),
            this
        ) {
            showFloatAd()
        }
    }

    /**
     * Does nothing outside float and simple modes. The container is visible only when ads are not
     * blocked and the app is not in audit, and every call sets the click listeners again,
     * replacing the old ones.
     */
    private fun showFloatAd() {
        if (AppConfig.isFloatMode() || AppConfig.isSimpleMode()) {
            if (AdChecker.isAdBlocked()) {
                findViewById<FrameLayout>(R.id.float_container).visibility = View.GONE
            } else {
                if (!AuditChecker.isAudit()) {
                    findViewById<FrameLayout>(R.id.float_container).visibility = View.VISIBLE
                    EventStatsUtil.track(StringDecoder.decode(""), StringDecoder.decode(""))
                } else {
                    findViewById<FrameLayout>(R.id.float_container).visibility = View.GONE
                }
            }
            findViewById<ImageView>(R.id.iv_float_close).setOnClickListener {
                findViewById<FrameLayout>(R.id.float_container).visibility = View.GONE
                EventStatsUtil.track(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""))
            }
            findViewById<ImageView>(R.id.iv_float_view).setOnClickListener {
                NavigationUtil.startWebPage(
                    this,
                    PageUrls.buildUrl( StringDecoder.decode(""), null))
                EventStatsUtil.track(
                    StringDecoder.decode(""),
                    StringDecoder.decode(""))
            }
        }
    }




    /**
     * The banner shows only when every condition holds; for example, with 4 fragments and
     * currentPosition 3 it stays hidden. Each time it shows, an event is tracked, so repeated
     * calls track repeatedly.
     */
    fun updateRedPacketGuide() {

        if (iv_chosen_guide.visibility != View.VISIBLE
            && !guideClosed
            && !AdChecker.isAdBlocked()
            && !AuditChecker.isAudit()
            && currentPosition != fragments.size - 1 // 最后一个不显示红包
            && !AppConfig.isFloatMode()
            && !AppConfig.isSimpleMode()) {
            ll_packet_guide.visibility = View.VISIBLE
            EventStatsUtil.track(
                StringDecoder.decode(""),
                StringDecoder.decode(""))
        } else {
            ll_packet_guide.visibility = View.GONE
        }
    }

    /**
     * Returns early for a destroyed or finishing activity or when ads are blocked; otherwise the
     * ad shows as soon as it loads, and adLoading clears on load or failure.
     */
    private fun loadAdForTab(activity: Activity, adType: String) {
        if (activity.isDestroyed || activity.isFinishing) return

        if (AdChecker.isAdBlocked()) return

        adLoading = true
        adWorker = AdLoaderFactory.create(activity, adType, object : AdEventListener() {
            override fun onAdLoaded() {
                super.onAdLoaded()
                adWorker?.show(activity)
                adLoading = false

            }

            override fun onAdShowed() {

                // Keeps a daily count: if the stored timestamp is today, the stored count is
                // incremented; otherwise counting restarts at 1, so a count of 2 from yesterday
                // becomes 1.
                if (adType == StringDecoder.decode("")) {
                    // 跨天会重置
                    val showTimes = PrefsUtils.getInt(
                        StringDecoder.decode(""), 0)
                    var currentTimes = if (DateUtils2.isSameDay(
                            System.currentTimeMillis(),
                            PrefsUtils.getLongValue(StringDecoder.decode("")))
                    ) showTimes else 0
                    PrefsUtils.putInt(StringDecoder.decode(""), ++currentTimes)
                    PrefsUtils.putLong(
                        StringDecoder.decode(""),
                        System.currentTimeMillis())
                }
            }

            override fun onAdFailed(msg: String?) {
                adLoading = false
            }
        })
        adWorker?.load()
    }

    /**
     * Works like loadAdForTab but leaves adLoading alone and stores the show time when the ad
     * appears.
     */
    private fun loadInterstitialAd(activity: Activity?, adType: String) {
        if (activity?.isDestroyed == true || activity?.isFinishing == true) return

        if (AdChecker.isAdBlocked()) return

        adWorker = AdLoaderFactory.create(this, adType, object : AdEventListener() {

            override fun onAdLoaded() {
                super.onAdLoaded()
                adWorker?.show(activity)
            }

            override fun onAdShowed() {
                super.onAdShowed()
                PrefsUtils.putLong(
                    StringDecoder.decode(""),
                    System.currentTimeMillis())
            }
        })
        adWorker?.load()
    }


    /**
     * The popup is skipped when ads are blocked, while a tab ad is loading, within 30 s of either
     * stored timestamp, or after 3 shows in the day.
     */
    private fun loadPopupAd() {
        if (AdChecker.isAdBlocked()) {
            return
        }
        if (adLoading) {
            LogUtils.log(StringDecoder.decode(""))
            return
        }

        if (System.currentTimeMillis() - PrefsUtils.getLong(
                StringDecoder.decode(""),
                0) < 30000L) {
            return
        }
        if (System.currentTimeMillis() - PrefsUtils.getLong(
                StringDecoder.decode(""),
                0) < 30000L) {
            return
        }
        var showTimes = PrefsUtils.getInt(StringDecoder.decode(""), 0)
        // 跨天会重置
        if (!DateUtils2.isSameDay(
                PrefsUtils.getLong(StringDecoder.decode(""), 0), System.currentTimeMillis())) {
            showTimes = 0
        }
        // For example, 3 shows today returns here; once the stored day has passed, showTimes
        // resets to 0 and the load goes ahead.
        if (showTimes >= 3) {
            return
        }
        val adType = StringDecoder.decode("")
        popupAdWorker = AdLoaderFactory.create(this, adType, object : AdEventListener() {

            override fun onAdLoaded() {
                super.onAdLoaded()
                popupAdWorker?.show(this@MainActivity)
            }

            override fun onAdShowed() {
                // The closure increments the showTimes computed above, so on a new day the count
                // starts at 1.
                PrefsUtils.putInt(StringDecoder.decode(""), ++showTimes)
                PrefsUtils.putLong(StringDecoder.decode(""), System.currentTimeMillis())
            }
        })

        popupAdWorker?.load()
    }

    /**
     * Scans the adapter items in order and smooth-scrolls to the first fragment whose argument id
     * matches; nothing happens if there is no adapter or no match, and fragments with null
     * arguments never match.
     */
    private fun selectTabById(sourceTabId: Int) {
        pagerAdapter?.let {
            val size = it.count
            for (i in 0 until size) {
                val fragment = it.getItem(i)
                val id = fragment.arguments?.getInt(StringDecoder.decode(""))
                if (id == sourceTabId) {
                    view_pager.setCurrentItem(i, true)
                    return
                }
            }
        }
    }

}
