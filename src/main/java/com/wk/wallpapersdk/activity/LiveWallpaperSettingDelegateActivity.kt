/*
 * Reads a target class name from the launching intent, makes the status bar transparent and starts
 * another activity for a result, passing a ComponentName built from the app context and that class
 * name as an extra. The intent is pinned to one specific handler first when several activities
 * match it. Any result that comes back is forwarded to this activity's caller, and this activity
 * finishes. If AdChecker.isEnabled() is false, it then navigates to an ARouter route.
 */
package com.wk.wallpapersdk.activity

import android.content.ComponentName
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.Utils
import com.wp.host.StringDecoder
import unnamed.AdChecker

class LiveWallpaperSettingDelegateActivity : AppCompatActivity() {

    /**
     * Cache of child views looked up by id.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Whether this is the first resume after entry (used to skip resume callbacks from launch).
     */
    var isFirstResume = true

    /**
     * Set once in onCreate from the intent; an empty value means there is nothing to launch, and
     * launchTargetActivity builds the ComponentName extra from it.
     */
    var targetClassName = ""

    private fun setTransparentStatusBar() {
        val sdkInt = Build.VERSION.SDK_INT
        // API 21 and up draws a transparent status bar itself and lays content out behind it; API
        // 19 and 20 can only mark the bar translucent; lower levels keep the default window.
        if (sdkInt >= 21) {
            val window = this.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else if (sdkInt >= 19) {
            val window = this.window
            window.setFlags(
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
            )
        }
    }

    private fun launchTargetActivity() {
        val intent = Intent(StringDecoder.decode(""))
        resolveIntentComponent(intent)
        intent.putExtra(StringDecoder.decode(""), ComponentName(Utils.getApp(), targetClassName))
        try {
            // Request code 100 is never checked in onActivityResult, so any returned result
            // finishes this activity. If the start throws, the trace is printed and this activity
            // stays open with no result set.
            startActivityForResult(intent, 100)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * When several activities can handle the intent, pins it to a specific one.
     */
    private fun resolveIntentComponent(intent: Intent) {
        val list = Utils.getApp().packageManager.queryIntentActivities(intent, 0)
        // With zero or one handler the intent is left for the system to resolve. With several, the
        // first entry whose name and package both equal the decoded strings is used; if none
        // match, the intent is left unchanged.
        if (list.size > 1) {
            val info = list.firstOrNull { info ->
                info != null &&
                    info.activityInfo != null &&
                    StringDecoder.decode("") == info.activityInfo.name &&
                    StringDecoder.decode("") == info.activityInfo.packageName
            } ?: return
            val activityInfo = info.activityInfo
            intent.setClassName(activityInfo.packageName, activityInfo.name)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the result code is forwarded; the returned data intent is not.
        setResult(resultCode)
        finish()
        // finish() only schedules teardown, so the ARouter navigation below still runs.
        if (!AdChecker.isEnabled()) {
            ARouter.getInstance().build(StringDecoder.decode(""))
                .withString(StringDecoder.decode(""), StringDecoder.decode(""))
                .navigation()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which the check below treats as no target.
        targetClassName = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        if (targetClassName.isEmpty()) {
            finish()
            return
        }
        setTransparentStatusBar()
        launchTargetActivity()
    }

    override fun onResume() {
        super.onResume()
        // Only the flag is cleared here; no resume is skipped or handled.
        if (isFirstResume) {
            isFirstResume = false
        }
    }

    /**
     * Clears the cached child views.
     */
    fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Caches and returns the requested child view when available.
     */
    fun findCachedView(id: Int): View? {
        // A cache hit is returned without a lookup. A miss falls back to findViewById and stores
        // only non-null views, so an absent id is looked up again on every call.
        var view = viewCache[id]
        if (view == null) {
            view = findViewById<View>(id)
            if (view != null) {
                viewCache[id] = view
            }
        }
        return view
    }
}
