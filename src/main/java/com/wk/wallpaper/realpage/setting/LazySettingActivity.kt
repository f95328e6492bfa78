/*
 * Builds the settings screen. initView reports a stats event and wires the back button. It then
 * sets the title and applies at most one visual theme, chosen from a chain of AppConfig style
 * checks, to the action text, root layout, bottom view and back icon. After that it wires the
 * feedback, privacy, about, cache and logout rows. The cache and logout rows open a NormalDialog,
 * and which of its buttons runs the action depends on the style. Every row view is looked up
 * through findCachedView, which stores results in viewCache, so repeated lookups of an id return
 * the same view.
 */
package com.wk.wallpaper.realpage.setting

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ToastUtils
import com.blizzard.tool.base.activity.AbstractActivity
import com.blizzard.tool.base.ext.DensityUtils
import com.blizzard.tool.base.ext.setTextStyle
import com.blizzard.tool.utils.DelayUtils
import com.blizzard.tool.utils.LogUtils
import com.blizzard.tool.utils.StatusBarUtils
import com.bumptech.glide.Glide
import com.noober.background.drawable.DrawableCreator
import com.tools.base.utils.AppConfig
import com.tools.base.utils.EventStatsUtil
import com.tools.base.utils.PermissionRequest
import com.wk.wallpaper.R
import com.wk.wallpaper.databinding.ActivitySettingRealBinding
import com.wk.wallpaper.realpage.aboutus.AboutusActivity
import com.wk.wallpaper.realpage.dialog.NormalDialog
import com.wp.host.StringDecoder
import com.xm.ark.support.functions.FunctionEntrance
import com.xm.ark.support.functions.setting.SettingBean
import com.xm.ark.utils.PxUtils
import unnamed.BrandChecker
import unnamed.ChannelUtil
import unnamed.DialogCallback
import unnamed.UserManager

/**
 * Registers the activity under a route path, so other code can open it through ARouter by that
 * path instead of by class.
 */
@Route(path = "/wallpaper/setting")
class LazySettingActivity : AbstractActivity<ActivitySettingRealBinding>() {

    /**
     * AbstractActivity calls this to create the view binding, and everything initView touches
     * through `binding` comes from the returned instance.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivitySettingRealBinding {
        return ActivitySettingRealBinding.inflate(inflater)
    }

    /**
     * Runs top to bottom once per build, so later assignments win. For example, a VIP user on an
     * overseas build with a matching channel gets the title from the VIP check, because that check
     * runs second.
     */
    override fun initView() {
        StatusBarUtils.setStatusBarDark(this, false)
        
        // Reports a stats event, whose name comes from StringDecoder, each time the screen is
        // built.
        EventStatsUtil.trackEvent(StringDecoder.decode(""))
        
        // 添加返回按钮点击事件
        binding.backButton.setOnClickListener {
            finish()
        }

        // The title changes here only when both the overseas flag and the channel match hold;
        // otherwise the layout's own title text stays.
        if(AppConfig.isOversea()){
            if(ChannelUtil.getChannel(this) == StringDecoder.decode("")){
                // 设置标题文本
                binding.titleText.text = StringDecoder.decode("")
            }
        }

        // Runs after the channel check, so it replaces any title set there.
        if (AppConfig.isVipUser()|| AppConfig.isPremiumUser()) {
            // 设置标题文本
            binding.titleText.text = StringDecoder.decode("")
        }

        // The nature back icon needs a non-default style and a brand match; the cool and good-time
        // branches below set their own back icon and replace this one.
        if (!AppConfig.isDefaultStyle()&&BrandChecker.isBrandMatch()) {
            // 自然风样式
            binding.backButton.setImageResource(R.drawable.ic_sys_back_nature)
        }

        // 检查并设置编辑样式A
        if (AppConfig.isTextStyleA()) {
            // The style checks form one if/else-if chain, so only the first style that matches is
            // applied, and the order of the checks is the priority. If none matches, the views
            // keep their layout defaults.
            binding.actionText.setTextStyle(
                StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), 
                StringDecoder.decode(""), StringDecoder.decode(""))
            // Color.parseColor throws IllegalArgumentException when the decoded text is not a
            // colour; in this branch nothing catches it, so it leaves initView.
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if (AppConfig.isGradientStyle()) {
            binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            // Each corner radius is converted from a decoded dp value with DensityUtils.dp. The
            // builder then adds a solid fill and a stroke colour and width, and the built drawable
            // replaces the action text background.
            val drawable = DrawableCreator.Builder().apply {setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                setSolidColor(Color.parseColor(StringDecoder.decode("")))
                setStrokeColor(Color.parseColor(StringDecoder.decode("")))
                setStrokeWidth(DensityUtils.dp(StringDecoder.decode("")))
            }.build()
            binding.actionText.background = drawable
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
            // Only the gradient and solid styles remove the bottom view's background; every other
            // style keeps the layout's.
            binding.bottomView.background = null
        } else if (AppConfig.isSolidStyle()) {
            binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            val drawable = DrawableCreator.Builder().apply {
                setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                setSolidColor(Color.parseColor(StringDecoder.decode("")))
            }.build()
            binding.actionText.background = drawable
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.bottomView.background = null
        } else if (AppConfig.isGradientAngleStyle()) {
            // The try covers only building and assigning the drawable. If that fails, the error
            // message is logged, the old background stays, and the text colour below is still
            // applied.
            try {
                val drawable = DrawableCreator.Builder().apply {
                    setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                    setGradientColor(Color.parseColor(StringDecoder.decode("")), Color.parseColor(StringDecoder.decode("")))
                    setGradientAngle(0)
                }.build()
                binding.actionText.background = drawable
            } catch (e: Exception) {
                LogUtils.logError(StringDecoder.decode("") + e.message)
            }
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if (AppConfig.isCoolStyle()){
            //酷风格特殊处理
            binding.backButton.setImageResource(R.drawable.ic_sys_back_cool)
            // The cool style uses a fixed mipmap frame as the background instead of a built
            // drawable, so no corner or colour values are read here.
            binding.actionText.setBackgroundResource(R.mipmap.wireframe_blue)
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if (AppConfig.isTextStyleB()) {
            // Styles B and C do the same steps: subtitle colour, root colour, then a guarded solid
            // rounded background. Only their decoded values can differ.
            binding.subtitleText.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            try {
                val drawable = DrawableCreator.Builder().apply {
                    setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                    setSolidColor(Color.parseColor(StringDecoder.decode("")))
                }.build()
                binding.actionText.background = drawable
            } catch (e: Exception) {
                LogUtils.logError(StringDecoder.decode("") + e.message)
            }
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if (AppConfig.isTextStyleC()) {
            binding.subtitleText.setTextColor(Color.parseColor(StringDecoder.decode("")))
            binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            try {
                val drawable = DrawableCreator.Builder().apply {
                    setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                    setSolidColor(Color.parseColor(StringDecoder.decode("")))
                }.build()
                binding.actionText.background = drawable
            } catch (e: Exception) {
                LogUtils.logError(StringDecoder.decode("") + e.message)
            }
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if (AppConfig.isPlainStyle()) {
            val drawable = DrawableCreator.Builder().apply {setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                setSolidColor(Color.parseColor(StringDecoder.decode("")))
            }.build()
            binding.actionText.background = drawable
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if(AppConfig.isGoodTimeStyle()){
            binding.backButton.setImageResource(R.drawable.ic_sys_back_goodtime_2)
            //绘制实心矩形
            val drawable = DrawableCreator.Builder().apply {setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                setStrokeColor(Color.parseColor(StringDecoder.decode("")))
                // The stroke width here comes from PxUtils.dip2px(1f), one dp as whole pixels
                // turned into a Float, not from a decoded value as in the other branches.
                setStrokeWidth(PxUtils.dip2px(1f).toFloat())
                setSolidColor(Color.parseColor(StringDecoder.decode("")))
            }.build()
            binding.actionText.background = drawable
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if(AppConfig.isSolidStyleB()){
            binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            //绘制实心矩形
            val drawable = DrawableCreator.Builder().apply {setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                setSolidColor(Color.parseColor(StringDecoder.decode("")))
            }.build()
            binding.actionText.background = drawable
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if(AppConfig.isSolidStyleC()){
            binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            //绘制实心矩形
            val drawable = DrawableCreator.Builder().apply {setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                setSolidColor(Color.parseColor(StringDecoder.decode("")))
            }.build()
            binding.actionText.background = drawable
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if(AppConfig.isSolidStyleD()){
            binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            //绘制实心矩形
            val drawable = DrawableCreator.Builder().apply {setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                setSolidColor(Color.parseColor(StringDecoder.decode("")))
            }.build()
            binding.actionText.background = drawable
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        } else if(AppConfig.isSolidStyleE()){
            binding.rootLayout.setBackgroundColor(Color.parseColor(StringDecoder.decode("")))
            //绘制实心矩形
            val drawable = DrawableCreator.Builder().apply {setCornersRadius(DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")), DensityUtils.dp(StringDecoder.decode("")))
                setSolidColor(Color.parseColor(StringDecoder.decode("")))
            }.build()
            binding.actionText.background = drawable
            binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
        }

        // Inside binding.run, plain `this` refers to the binding, so `this@LazySettingActivity` is
        // used wherever the activity itself must be passed.
        binding.run {
            // The `!!` means that a row id missing from the inflated layout throws
            // NullPointerException while the screen is being built.
            findCachedView<RelativeLayout>(R.id.rl_feedback)!!.setOnClickListener {
                FunctionEntrance.launchUserFeedBackActivity(this@LazySettingActivity)
            }

            findCachedView<RelativeLayout>(R.id.rl_privacyPolicy)!!.setOnClickListener {
                // Opens the library's setting screen with a default-constructed SettingBean.
                FunctionEntrance.launchSettingActivity(this@LazySettingActivity, SettingBean())
            }

            findCachedView<RelativeLayout>(R.id.rl_about_us)!!.setOnClickListener {
                startActivity(Intent(this@LazySettingActivity, AboutusActivity::class.java))
            }

            // The cache size text is computed once, when the screen is built; afterwards only
            // clearCache changes this label.
            findCachedView<TextView>(R.id.tv_cache)!!.text = PermissionRequest.getDispatcher().getCacheSize(this@LazySettingActivity)
            findCachedView<RelativeLayout>(R.id.rl_cache)!!.setOnClickListener {
                val dialog = NormalDialog(this@LazySettingActivity, StringDecoder.decode(""))
                dialog.setTitle(StringDecoder.decode(""))
                //自然风格分出
                if (AppConfig.isDefaultStyle() || !BrandChecker.isBrandMatch()) {
                    dialog.setTopImage(R.drawable.bg_dialog_clean)
                    dialog.setTopBgVisible(true)
                } else {
                    dialog.setTopBgVisible(false)
                }
                // Text style A and the gradient, solid and gradient-angle styles form one group.
                // In that group the cancel text is set first and the clearing is bound to
                // onCancel; in every other style it is bound to onConfirm.
                val isGradientEditStyle =
                    AppConfig.isTextStyleA() || AppConfig.isGradientStyle() || AppConfig.isSolidStyle() || AppConfig.isGradientAngleStyle()
                if (isGradientEditStyle) {
                    dialog.setCancelText(StringDecoder.decode(""))
                    dialog.setConfirmText(StringDecoder.decode(""))
                    dialog.setListener(object : DialogCallback {
                        override fun onCancel() {
                            // The clearing is deferred through DelayUtils rather than run inside
                            // the dialog callback.
                            DelayUtils.runWithDelay {
                                clearCache(this@LazySettingActivity)
                            }
                        }
                        override fun onConfirm() {
                        }
                        override fun onDismiss() {
                        }
                    })
                } else {
                    dialog.setConfirmText(StringDecoder.decode(""))
                    dialog.setCancelText(StringDecoder.decode(""))
                    // 设置按钮回调
                    dialog.setListener(object : DialogCallback {
                        override fun onConfirm() {
                            DelayUtils.runWithDelay {
                                clearCache(this@LazySettingActivity)
                            }
                        }
                        override fun onCancel() {
                        }
                        override fun onDismiss() {
                        }
                    })
                }

                dialog.show()
            }


            // For text style A, actionText gets setTextStyle and a colour a second time here,
            // after the rows are wired.
            if (AppConfig.isTextStyleA()) {
                binding.actionText.setTextStyle(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                binding.actionText.setTextColor(Color.parseColor(StringDecoder.decode("")))
            }

            // Logged in with the logged-out config flag set and no brand match hides the button.
            // Logged in otherwise shows it, and logged out always hides it.
            if (UserManager.isLoggedIn()) {
                if ( AppConfig.isLoggedOut()&& !BrandChecker.isBrandMatch()) {
                    findCachedView<TextView>(R.id.tv_logOut)!!.visibility= View.GONE
                }else{
                    findCachedView<TextView>(R.id.tv_logOut)!!.visibility= View.VISIBLE
                }
            }else{
                findCachedView<TextView>(R.id.tv_logOut) !!.visibility = View.GONE
            }
            // The listener is attached whatever the visibility, but a GONE view cannot be tapped,
            // so it fires only when the button was shown.
            findCachedView<TextView>(R.id.tv_logOut)!!.setOnClickListener {
                // Only the top image differs from the cache dialog's decoration test; the
                // condition is the same one with its operands swapped.
                val dialog = NormalDialog(this@LazySettingActivity, StringDecoder.decode(""))
                dialog.setTitle(StringDecoder.decode(""))
                if (!BrandChecker.isBrandMatch() || AppConfig.isDefaultStyle()) {
                    dialog.setTopBgVisible(true)
                    dialog.setTopImage(R.drawable.bg_dialog_logout)
                } else {
                    dialog.setTopBgVisible(false)
                }
                dialog.setConfirmText(StringDecoder.decode("")) // 确认文本
                dialog.setCancelText(StringDecoder.decode("")) // 取消文本
                dialog.setListener(object : DialogCallback {
                    // Logout runs on the cancel callback. It hides the button first, so the row is
                    // gone even before UserManager.logout returns, then shows a short toast.
                    override fun onCancel() {
                        findCachedView<TextView>(R.id.tv_logOut)!!.visibility = View.GONE
                        UserManager.logout()
                        // 显示退出登录提示
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                    override fun onConfirm() {
                    }
                    override fun onDismiss() {
                    }
                })
                dialog.show()
            }
        }
    }

    override fun initData() {
    }

    /**
     * Maps a view id to the view found for it. Kotlin's getOrPut treats a stored null as absent,
     * so an id that was not found is looked up again on the next call rather than staying cached
     * as null.
     */
    val viewCache = mutableMapOf<Int, View?>()

    // 按 id 缓存已找到的视图
    fun <T : View?>findCachedView(viewId:Int):T? {
        // The cast to T is unchecked, so asking for the wrong view type fails with
        // ClassCastException where the caller uses the result, not inside this method.
        return viewCache.getOrPut(viewId) { findViewById(viewId) } as T
    }

    /**
     * After clearing, the next findCachedView for any id calls findViewById again; this matters
     * when the views behind an id have been replaced.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    // 清除图片缓存后刷新缓存文本
    private fun clearCache (activity: LazySettingActivity){
        // Glide's clearMemory empties only its in-memory caches; files in its disk cache stay.
        Glide.get(activity).clearMemory()
        // Resets the cache label to decoded text after a delay, through the same cached TextView
        // that initView filled with the computed size.
        DelayUtils.runDelayed {
            activity.findCachedView<TextView>(R.id.tv_cache)!!.text = StringDecoder.decode("")
        }
    }
}
