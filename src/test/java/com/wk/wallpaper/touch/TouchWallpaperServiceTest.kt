/*
 * Attaches TouchWallpaperService's engine the way the system does, through the IWallpaperService
 * binder with a connection that only captures the engine. The engine's private GLSurfaceView, its
 * render thread and its renderer are then read by reflection. Each test first destroys and
 * recreates the surface so that a render thread is running. It then checks either that destroying
 * the surface ends that thread, or that a touch delivered while the thread is busy reaches the
 * renderer with the coordinates it had when it was delivered.
 */
package com.wk.wallpaper.touch

import android.app.Application
import android.app.WallpaperColors
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.opengl.GLSurfaceView
import android.os.Binder
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.service.wallpaper.IWallpaperConnection
import android.service.wallpaper.IWallpaperEngine
import android.service.wallpaper.IWallpaperService
import android.service.wallpaper.WallpaperService
import android.view.MotionEvent
import android.view.WindowManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TouchWallpaperServiceTest {

    /** The engine as the system attaches it through the service's binder. */
    private fun attach(): WallpaperService.Engine {
        val service = Robolectric.setupService(TouchWallpaperService::class.java)
        var engine: WallpaperService.Engine? = null
        IWallpaperService.Stub.asInterface(service.onBind(Intent(service, TouchWallpaperService::class.java))).attach(object : IWallpaperConnection.Stub() {
            override fun attachEngine(attached: IWallpaperEngine?, displayId: Int) {
                // mEngine is the framework field that holds the WallpaperService.Engine behind the
                // binder wrapper.
                engine = ReflectionHelpers.getField(attached, "mEngine")
            }

            override fun engineShown(shown: IWallpaperEngine?) {}
            override fun setWallpaper(name: String?): ParcelFileDescriptor? = null
            override fun onWallpaperColorsChanged(colors: WallpaperColors?, displayId: Int) {}
            override fun onLocalWallpaperColorsChanged(area: RectF?, colors: WallpaperColors?, displayId: Int) {}
        }, Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920, Rect(), 0, WallpaperManager.FLAG_SYSTEM, null)
        // Idling lets the attach finish so attachEngine has filled engine; the !! fails the test
        // if it never did.
        shadowOf(Looper.getMainLooper()).idle()
        return engine!!
    }

    @Test
    fun theRenderThreadEndsWithItsSurface() {
        val engine = attach()
        // Destroy, then create, drives a fresh surface-created call on the attached engine, which
        // gives the GLSurfaceView the render thread read below.
        engine.onSurfaceDestroyed(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        // mGLThread is GLSurfaceView's private render thread; it is captured before the destroy,
        // so the test still holds it afterwards.
        val thread = ReflectionHelpers.getField<Thread>(ReflectionHelpers.getField(engine, "glSurfaceView"), "mGLThread")
        engine.onSurfaceDestroyed(engine.surfaceHolder)
        // The join waits up to two seconds; a thread still alive after that fails the test.
        thread.join(2000)
        assertFalse(thread.isAlive)
    }

    @Test
    fun theRenderThreadGetsTheTouchAsMade() {
        val engine = attach()
        engine.onSurfaceDestroyed(engine.surfaceHolder)
        engine.onSurfaceCreated(engine.surfaceHolder)
        // the render thread is busy while the framework hands the event on and then reuses it
        val view = ReflectionHelpers.getField<GLSurfaceView>(engine, "glSurfaceView")
        val busy = CountDownLatch(1)
        // The first queued event blocks the render thread until busy is counted down, so any work
        // the touch queues waits behind it.
        view.queueEvent { busy.await() }
        val down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10f, 20f, 0)
        engine.onTouchEvent(down)
        // Moving the event after onTouchEvent returned shows whether the renderer took the
        // coordinates at delivery or read the same object later.
        down.setLocation(0f, 0f)
        busy.countDown()
        val done = CountDownLatch(1)
        // This event runs after anything the touch queued, so once done is counted down the
        // renderer has handled the touch; five seconds bounds the wait.
        view.queueEvent { done.countDown() }
        done.await(5, TimeUnit.SECONDS)
        // A touchX of 10 is the x the event was made with, not the 0 set afterwards.
        assertEquals(10f, ReflectionHelpers.getField<Float>(ReflectionHelpers.getField(engine, "renderer"), "touchX"))
    }
}
