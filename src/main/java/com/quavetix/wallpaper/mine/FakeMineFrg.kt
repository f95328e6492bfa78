/*
 * A "mine" screen fragment that shows the user's avatar, nickname and membership line and sends
 * taps on to favorites, downloads, used wallpapers, settings, login, membership, profile and a
 * system-wallpaper restore. initView marks the view ready, fills the user block, wires the
 * listeners, subscribes to a login bus event and sets the sound switch. Data refreshes on resume,
 * when setUserVisibleHint reports visibility after initView, and on that bus event; each refresh
 * observes the view model's vip state, whose updates redraw the user block. Every click handler
 * ends by passing its view to SensorsDataAutoTrackHelper.trackViewOnClick.
 */
package com.quavetix.wallpaper.mine

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.viewModels
import com.alibaba.android.arouter.facade.annotation.Route
import com.beckonandroid.server.ctseligib.a.R
import com.beckonandroid.server.ctseligib.a.databinding.FragmentFakeMineBinding
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.ext.gone
import com.blizzard.tool.base.ext.visible
import com.blizzard.tool.base.fragment.AbstractFragment
import com.blizzard.tool.core.bus.EventBus2
import com.blizzard.tool.utils.DelayUtils
import com.blizzard.tool.utils.LogUtils
import com.bumptech.glide.Glide
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.tools.base.utils.ARouterUtils
import com.tools.base.utils.AppConfig
import com.tools.base.utils.EventStatsUtil
import com.tools.base.viewmodel.HuaHuaVipMsg
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wk.wallpaper.realpage.mine.newmine.vm.MineFrgModel
import com.wk.wallpaper.realpage.setting.FunctionSwitchSettingActivity
import com.wk.wallpaper.realpage.setting.LazySettingActivity
import com.wk.wallpaper.utils.MMVK
import com.wk.wallpaper.utils.NavigationUtil
import unnamed.AdChecker
import unnamed.BannerHelper
import unnamed.ChargeSettings
import unnamed.DialogCallback
import unnamed.UserState
import unnamed.WallpaperHelper

@Route(path = "/fake/FakeMineFrg")
class FakeMineFrg : AbstractFragment<FragmentFakeMineBinding>() {

    /**
     * Scoped to this fragment through viewModels(); refreshData reads its vip state and asks it to
     * fetch.
     */
    private val viewModel: MineFrgModel by viewModels()

    var requestCode: Int? = 4
    var label: String = ""
    /**
     * Filled lazily by findCachedView and emptied in onDestroyView, so entries never point into a
     * destroyed view hierarchy.
     */
    val viewCache = mutableMapOf<Int, View?>()
    private var count = 0

    companion object Limits {
        val SMALL_MARGIN = 4
        val MEDIUM_MARGIN = 5
        val LARGE_MARGIN = 10

        const val LOG_TAG = "logMine"
    }

    /**
     * Set first in initView so setUserVisibleHint, which can arrive before the binding exists,
     * does nothing until the view is built.
     */
    private var viewReady = false

    override fun initView() {
        viewReady = true
        initBinding()
        refreshUserInfo()
        initListeners()
        // The bus payload is passed along but onCarpFruitLogin ignores it and only calls
        // refreshData.
        EventBus2.subscribe("CARP_FRUIT_LOGIN", this) {
            onCarpFruitLogin(it)
        }
        // Checked means charge is disabled. initListeners has already run, so if this changes the
        // checked state it calls onSoundSwitchChanged, which writes the settings and logs a switch
        // event.
        binding.soundSwitch.setChecked(!ChargeSettings.isChargeEnabled(requireContext()))
    }

    override fun onResume() {
        super.onResume()
        refreshData()
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentFakeMineBinding {
        return FragmentFakeMineBinding.inflate(inflater, container, false)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Both conditions are needed: visible alone may come before initView, and ready alone
        // would refresh for a hidden page.
        if (isVisibleToUser && viewReady) {
            EventStatsUtil.trackPage("我的")
            refreshData()
        }
    }

    override fun initData() {
        // no-op
    }

    private fun initBinding() {
        // no-op
    }

    /**
     * Rebuilds the user block from UserState and AdChecker. ivAvatar is made visible only in the
     * logged-in branch, and the logged-out branch does not hide it.
     */
    private fun refreshUserInfo() {
        if (UserState.isLoggedIn()) {
            binding.ivAvatar.visible()
            Glide.with(requireContext())
                .load(UserState.avatarUrl())
                .error(R.drawable.icon_default_avatar)
                .into(binding.ivAvatar)
            binding.tvNickname.text = UserState.nickname()
            binding.tvDesc.text = "新朋友，你好啊"
            // When hidden, the greeting stays and vipBanner keeps whatever visibility an earlier
            // call gave it.
            if (AppConfig.isHidden()) return
            // A non-empty deadline counts as membership: the text shows the expiry and the banner
            // is hidden; an empty one shows the banner.
            if (AdChecker.vipMemberDeadline().isNotEmpty()) {
                binding.tvDesc.text = "会员到期：${AdChecker.vipMemberDeadline()}"
                binding.vipBanner.gone()
            } else {
                binding.tvDesc.text = "暂未开通会员"
                binding.vipBanner.visible()
            }
        } else {
            binding.vipBanner.visible()
            Glide.with(requireContext())
                .load(R.drawable.icon_default_avatar)
                .error(R.drawable.icon_default_avatar)
                .into(binding.ivAvatar)
            binding.tvNickname.text = "立即登录"
            binding.tvDesc.text = "登录发现更多玩法"
        }
    }

    /**
     * The message content is not read; the block is redrawn from UserState and AdChecker.
     */
    private fun refreshVipState(msg: HuaHuaVipMsg) {
        refreshUserInfo()
    }

    private fun initListeners() {
        binding.settingBtn.setOnClickListener { onSettingsClick(it) }
        binding.loginLayout.setOnClickListener { onLoginClick(it) }
        binding.vipBanner.setOnClickListener { onMemberClick(it) }
        binding.likeLayout.setOnClickListener { onFavoriteClick(it) }
        binding.downloadLayout.setOnClickListener { onDownloadClick(it) }
        binding.functionSwitchLayout.setOnClickListener { onFunctionSwitchClick(it) }
        binding.profileLayout.setOnClickListener { onAvatarClick(it) }
        binding.usedWallpaperLayout.setOnClickListener { onUsedWallpaperClick(it) }
        binding.restoreWallpaperLayout.setOnClickListener { onRestoreWallpaperClick(it) }
        binding.soundSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onSoundSwitchChanged(
                buttonView,
                isChecked
            )
        }
    }

    @JvmName("mineFrgModel") private fun getViewModel(): MineFrgModel {
        return viewModel
    }

    private fun onCarpFruitLogin(it: Int?) {
        refreshData()
    }

    @SensorsDataInstrumented
    private fun onRestoreWallpaperClick(view: View) {
        val dialog =
            NormalDialog(
                requireActivity(),
                "恢复系统壁纸提示"
            )
        dialog.setTitle("是否确定恢复系统壁纸？")
        dialog.setTopBgVisible(false)
        // The restore is wired to onCancel, paired by name with setCancelText's 确定 label, while
        // onConfirm does nothing.
        dialog.setConfirmText("取消")
        dialog.setCancelText("确定")
        dialog.setListener(object : DialogCallback {
            override fun onConfirm() {}
            override fun onCancel() {
                // Runs later through DelayUtils, on the activity taken now, so the restore still
                // runs if the user leaves the screen before then.
                val act = requireActivity()
                DelayUtils.runDelayed {
                    restoreSystemWallpaper(act)
                }
            }

            override fun onDismiss() {}
        })

        dialog.show()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Clears the system wallpaper first, then resets WallpaperHelper, stores the restored flag,
     * toasts and logs a stats event; it runs on the activity captured at dialog time.
     */
    private fun restoreSystemWallpaper(act: Activity) {
        act.clearWallpaper()
        WallpaperHelper.reset(act)
        MMVK.putBoolean("WALLPAPER_RESTORE_DEFAULT", true)
        ToastUtils.showShort("已恢复系统壁纸")
        EventStatsUtil.trackEvent("我的", "功能开关_恢复系统壁纸")
    }

    @SensorsDataInstrumented
    private fun onUsedWallpaperClick(view: View) {
        // If the fragment is detached, nothing is launched or logged, but the click is still
        // reported below.
        activity?.let {
            FakeMineWallpaperWatchActivity.launcher.from(it, "用过的壁纸")
            EventStatsUtil.trackEvent("我的", "用过的壁纸")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onLoginClick(view: View) {
        EventStatsUtil.trackEvent("我的", "点击登录")
        // The login callback only logs its two arguments; the screen refreshes through onResume or
        // the login bus event instead.
        ARouterUtils.openLogin(context) { aBoolean: Boolean, integer: Int? ->
            LogUtils.logDebug(LOG_TAG, "aBoolean=$aBoolean  integer=$integer")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onSoundSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
        // The switch is inverted against both settings: checked turns sound and charge off,
        // unchecked turns them on. For example, checked sets charge to false, so the next initView
        // sets the switch to !false, which is checked again.
        if (isChecked) {
            WallpaperHelper.setSoundEnabled(false, requireContext())
            ChargeSettings.setChargeEnabled(false, requireContext())
        } else {
            WallpaperHelper.setSoundEnabled(true, requireContext())
            ChargeSettings.setChargeEnabled(true, requireContext())
        }
        // The event label depends only on isChecked, and no other state.
        EventStatsUtil.trackEvent(
            "我的",
            if (isChecked) "功能开关_开启壁纸声音" else "功能开关_关闭壁纸声音"
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
    }

    @SensorsDataInstrumented
    private fun onMemberClick(view: View) {
        EventStatsUtil.trackEvent("我的", "会员入口")
        NavigationUtil.navigate(
            context,
            BannerHelper.buildSource("我的-会员banner", null),
            true
        )
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onFavoriteClick(view: View) {
        activity?.let {
            FakeMineWallpaperWatchActivity.launcher.from(it, "我的喜欢")
            EventStatsUtil.trackEvent("我的", "喜欢")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onDownloadClick(view: View) {
        activity?.let {
            FakeMineWallpaperWatchActivity.launcher.from(it, "我的下载")
            EventStatsUtil.trackEvent("我的", "下载")
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onFunctionSwitchClick(view: View) {
        EventStatsUtil.trackEvent("我的", "功能开关")
        // Opens the function switch settings screen with the fragment's context.
        startActivity(Intent(context, FunctionSwitchSettingActivity::class.java))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onSettingsClick(view: View) {
        EventStatsUtil.trackEvent("我的", "设置")
        startActivity(Intent(context, LazySettingActivity::class.java))
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAvatarClick(view: View) {
        // This handler logs no stats event; it only opens the profile and reports the click.
        NavigationUtil.openProfile(requireContext())
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun refreshData() {
        // Observed with the fragment as lifecycle owner; each emitted vip message triggers
        // refreshVipState. fetchData is called right after the observer is attached.
        getViewModel().vipState().observe(this) { refreshVipState(it) }
        getViewModel().fetchData()
    }

    fun clearViewCache() {
        viewCache.clear()
    }

    fun findCachedView(id: Int): View? {
        // getOrPut stores a null lookup too, but a null entry is read back as absent, so an id not
        // found in the view is looked up again on the next call.
        return viewCache.getOrPut(id) { view?.findViewById(id) }
    }

    override fun onBackPressed(): Boolean {
        // Returns false, so this fragment does not claim the back press.
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the base class tears down the view, dropping cached references to its
        // children.
        clearViewCache()
    }
}
