/*
 * Reads an image path and a wallpaper type from the intent and, inside onCreate, decodes the image
 * and sets it through WallpaperManager as the home, lock or both wallpapers. If the image can't be
 * decoded, or WallpaperSupport asks for a fallback, ImagePreviewLauncher opens the image instead
 * and this activity stays alive. A successful set reports RESULT_OK and finishes at once. A
 * missing WallpaperManager reports RESULT_CANCELED. Otherwise the first resume is ignored and any
 * later resume reports RESULT_OK and finishes, which completes the fallback path.
 */
package com.wk.wallpapersdk.activity

import android.app.WallpaperManager
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.Utils
import com.blizzard.tool.utils.LogUtils
import com.wp.host.StringDecoder
import java.io.IOException
import unnamed.ImagePreviewLauncher
import unnamed.WallpaperImageHelper
import unnamed.WallpaperSupport

class StaticWallpaperSettingDelegateActivity : AppCompatActivity() {

    /**
     * Wallpaper type (1 = home screen, 2 = lock screen, anything else = both).
     */
    var wallpaperType = 0

    /**
     * Cache of child views looked up by id.
     */
    val viewCache: MutableMap<Int, View> = LinkedHashMap()

    /**
     * Whether this is the first resume after entry (used to skip resume callbacks from launch).
     */
    var isFirstResume = true

    /**
     * Image path passed in for the static wallpaper.
     */
    var imagePath = ""

    private fun setTransparentStatusBar() {
        val sdkInt = Build.VERSION.SDK_INT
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

    private fun applyWallpaper() {
        val wallpaperManager = WallpaperManager.getInstance(this)
        // A lock-screen-only request on a device that WallpaperSupport flags goes straight to the
        // preview, before any decoding.
        if (WallpaperSupport.needsLockScreenFallback() && wallpaperType == WallpaperManager.FLAG_LOCK) {
            openFallbackPreview()
            return
        }
        if (wallpaperManager != null) {
            // decodeFile returns null for a missing or unreadable file, and that case also goes to
            // the preview.
            val bitmap = BitmapFactory.decodeFile(imagePath)
            if (bitmap == null) {
                openFallbackPreview()
                return
            }
            // Setting the home or lock screen separately needs the flag-taking setBitmap,
            // available from API 24.
            if (Build.VERSION.SDK_INT >= 24) {
                try {
                    val scaledBitmap = WallpaperImageHelper.fitToScreen(this, bitmap)
                    wallpaperManager.suggestDesiredDimensions(
                        WallpaperImageHelper.getScreenWidth(this),
                        WallpaperImageHelper.getScreenHeight(this)
                    )
                    val type = wallpaperType
                    val result: Int
                    // Any type other than FLAG_SYSTEM (1) or FLAG_LOCK (2) sets both screens. For
                    // example, 0 or 3 makes two calls, and only the home-screen call's id is kept
                    // in result. A type of 1 or 2 makes a single call.
                    if (type != WallpaperManager.FLAG_SYSTEM && type != WallpaperManager.FLAG_LOCK) {
                        result = wallpaperManager.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_SYSTEM)
                        wallpaperManager.setBitmap(scaledBitmap, null, true, WallpaperManager.FLAG_LOCK)
                    } else {
                        result = wallpaperManager.setBitmap(scaledBitmap, null, true, type)
                    }
                    // setBitmap returns 0 when it did not set the wallpaper. On flagged devices
                    // that case goes to the preview rather than reporting success.
                    if (WallpaperSupport.needsZeroResultFallback() && result == 0) {
                        openFallbackPreview()
                    } else {
                        setResult(RESULT_OK)
                        finish()
                    }
                } catch (e: IOException) {
                    // After an IOException no result is set and the activity is not finished, so
                    // it only closes on a later resume.
                    e.printStackTrace()
                }
            } else {
                try {
                    val scaledBitmap = WallpaperImageHelper.fitToScreen(this, bitmap)
                    wallpaperManager.suggestDesiredDimensions(
                        WallpaperImageHelper.getScreenWidth(this),
                        WallpaperImageHelper.getScreenHeight(this)
                    )
                    // Below API 24 wallpaperType is ignored and only the system wallpaper is set.
                    wallpaperManager.setBitmap(scaledBitmap)
                    setResult(RESULT_OK)
                    finish()
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } else {
            setResult(RESULT_CANCELED)
            finish()
        }
    }

    private fun openFallbackPreview() {
        // This activity is passed as the host. It stays unfinished, so the resume that follows
        // leaving the preview triggers the RESULT_OK branch in onResume.
        ImagePreviewLauncher.open(imagePath, this, 1024)
    }

    /**
     * When several activities can handle the intent, pins it to a specific one.
     */
    private fun resolveIntentComponent(intent: Intent) {
        val list = Utils.getApp().packageManager.queryIntentActivities(intent, 0)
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
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        imagePath = intent.getStringExtra(StringDecoder.decode("")) ?: ""
        // The default 2 equals WallpaperManager.FLAG_LOCK, so a missing type means lock screen
        // only.
        wallpaperType = intent.getIntExtra(StringDecoder.decode(""), 2)
        // An empty path finishes without setting any result, so the caller gets its default.
        if (imagePath.isEmpty()) {
            finish()
            return
        }
        setTransparentStatusBar()
        // Decoding, scaling and setting all run synchronously on the main thread during onCreate.
        applyWallpaper()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogUtils.log(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onResume() {
        super.onResume()
        // The first resume comes right after onCreate and is skipped. Any later resume is taken as
        // completion and reports RESULT_OK, even if the wallpaper was set elsewhere or not at all.
        if (isFirstResume) {
            isFirstResume = false
            return
        }
        setResult(RESULT_OK)
        finish()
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
        // Same lookup as in the live-wallpaper delegate: a hit is returned directly, and only
        // non-null lookups are stored.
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
