/*
 * Sets up each app process at startup. attachBaseContext resets the agreement flag and registers
 * the SDK before onCreate runs. onCreate then stores the instance, starts the ad manager, picks a
 * delegate for the current process and schedules more work two seconds later. That later work
 * dispatches permissions, installs the default refresh header factory and starts the launch tasks.
 * getApplication works only after onCreate has assigned instance; an earlier call throws because
 * the lateinit field is still unset.
 */
package com.wp.host.application

import android.app.Application
import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import com.blizzard.tool.utils.AppSettings
import com.blizzard.tool.utils.DelayUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.header.ClassicsHeader
import com.tools.base.utils.AppConfig
import com.tools.base.utils.PermissionDispatcher
import com.wp.host.scenead.SceneAdCallback
import com.xm.ark.base.utils.device.AppUtils
import unnamed.AdManager
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.SdkManager

class YourApplication : MultiDexApplication() {

    companion object {

        private lateinit var instance: YourApplication

        private lateinit var appDelegate: AppDelegate

        @JvmStatic
        fun getApplication(): YourApplication {
            return instance
        }


        /**
         * Every SmartRefreshLayout that gets this initializer has a classic header, and its
         * load-more is turned off.
         */
        private fun initRefreshHeader(context: Context, layout: RefreshLayout) {
            layout.setRefreshHeader(ClassicsHeader(context))
            layout.setEnableLoadMore(false)
        }

        private fun initAfterLaunch(application: YourApplication) {
            PermissionDispatcher().dispatch()

            application.initSmartRefresh()
            LaunchTasks.start()
        }
    }

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        AppSettings.setAgreed(false)
        SdkManager.instance.setup(this)
        AppConfig.channel = ""
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        AdManager.setup(this, SceneAdCallback(), true, 900000L)
        appDelegate = createDelegate(this)
        appDelegate.setup()
        // Runs 2000 ms after onCreate, so the first screens must not need anything from
        // initAfterLaunch; refresh layouts built before then get no default header from here.
        DelayUtils.runDelayed({ initAfterLaunch(this) }, 2000)
    }

    // The main process gets the full delegate; other processes need their own WebView data directory
    private fun createDelegate(application: Application): AppDelegate {
        // Stays false when the process name is empty, so a process whose name can't be read gets
        // OtherProcessDelegate.
        var defaultProcess = false
        val processName = AppUtils.getCurProcessName(applicationContext)


        if (!TextUtils.isEmpty(processName)) {
            defaultProcess = processName == application.packageName
            // Android P and later do not let two processes share one WebView data directory, so
            // each non-main process uses its own name as the suffix.
            if (!defaultProcess && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        val delegate: AppDelegate = if (defaultProcess) {
            DefaultDelegate(application)
        } else {
            OtherProcessDelegate(application)
        }
        return delegate
    }


    private fun initSmartRefresh() {
        SmartRefreshLayout.setDefaultRefreshInitializer { context, layout ->
            initRefreshHeader(context, layout)
        }
    }
}
