/*
 * Runs a live wallpaper whose engine draws with OpenGL ES 2 through a GLSurfaceView that renders
 * into the engine's own surface holder instead of a window. Each surface creation builds a
 * TouchWallpaperRenderer in preview or desktop mode plus a new view, and each surface destruction
 * detaches that view. Touch down, move and up events reach the renderer on the GL thread through
 * queueEvent, and visibility changes pause or resume rendering. isCurrentWallpaper reports whether
 * the system's active live wallpaper is this service from this app's package.
 */
package com.wk.wallpaper.touch

import android.annotation.SuppressLint
import android.app.WallpaperManager
import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

open class TouchWallpaperService : WallpaperService() {
    @SuppressLint("StaticFieldLeak")
    private var engine: MagicEngine? = null

    companion object {
        /**
         * 当前壁纸的包名和类名就是本app的壁纸
         *
         * @return 本app的壁纸正在使用
         */
        @JvmStatic
        fun isCurrentWallpaper(context: Context?): Boolean {
            val wallpaperManager = WallpaperManager.getInstance(context)
            if (wallpaperManager != null) {
                val info = wallpaperManager.wallpaperInfo
                // Both the service class name and the package must match, each compared ignoring
                // case; a null context or no live wallpaper gives false.
                return info != null && context != null && TouchWallpaperService::class.java.name.equals(
                    info.serviceName,
                    ignoreCase = true
                ) && context.packageName.equals(info.packageName, ignoreCase = true)
            }
            return false
        }
    }

    override fun onCreateEngine(): Engine {
        // Each new engine, for example a preview one beside the desktop one, replaces the stored
        // reference, so only the latest is kept.
        engine = MagicEngine(this)
        return engine!!
    }

    @SuppressLint("ViewConstructor")
    open inner class MagicEngine(private val service: TouchWallpaperService) : Engine() {
        private var glSurfaceView: TouchSurfaceView? = null
        private var renderer: TouchWallpaperRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)

            renderer = TouchWallpaperRenderer(
                service.applicationContext,
                if (isPreview)  TouchWallpaperRenderer.Type.PREVIEW
                else TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER
            )
            glSurfaceView = TouchSurfaceView(this, service.applicationContext)
            // The client version has to be set before setRenderer, which starts the view's render
            // thread.
            glSurfaceView!!.setEGLContextClientVersion(2)
            glSurfaceView!!.setRenderer(renderer)
        }

        // the next onSurfaceCreated makes a new view: this one's render thread ends with its surface
        override fun onSurfaceDestroyed(holder: SurfaceHolder?) {
            super.onSurfaceDestroyed(holder)
            // The view added itself as a callback on this holder when built, so removing it keeps
            // the discarded view from getting events for later surfaces.
            surfaceHolder.removeCallback(glSurfaceView)
            glSurfaceView?.onDestroy()
        }


        inner class TouchSurfaceView : GLSurfaceView {
            private val engine: MagicEngine

            constructor(engine: MagicEngine, context: Context?) : super(context) {
                this.engine = engine
            }

            constructor(engine: MagicEngine, context: Context?, attrs: AttributeSet?) : super(context, attrs) {
                this.engine = engine
            }

            // Renders into the wallpaper engine's surface
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }

            fun onDestroy() {
                // The view is never attached to a window, so calling onDetachedFromWindow directly
                // is what stops its render thread.
                super.onDetachedFromWindow()
            }
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // The raw action is compared, so secondary-pointer actions and ACTION_CANCEL match
            // neither branch and are dropped.
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // the framework recycles the event once this returns: the GL thread reads a copy
                val copy = MotionEvent.obtain(event)
                glSurfaceView!!.queueEvent { handleTouch(this, copy); copy.recycle() }
            } else if (event.action == MotionEvent.ACTION_UP) {
                glSurfaceView!!.queueEvent { releaseTouch(this) }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)

            if (visible) {
                // Resuming restarts the render loop that onPause stopped while the wallpaper was
                // hidden.
                glSurfaceView?.onResume()
            } else {
                glSurfaceView?.onPause()
            }
        }

        /**
         * Runs on the GL thread; an exception from the renderer is printed instead of ending that
         * thread.
         */
        fun handleTouch(engine: MagicEngine, event: MotionEvent) {
            try {
                engine.renderer?.onTouch(event.x, event.y)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * Unlike handleTouch, exceptions from the renderer here are not caught.
         */
        fun releaseTouch(engine: MagicEngine) {
            engine.renderer?.onTouchUp()
        }
    }
}
