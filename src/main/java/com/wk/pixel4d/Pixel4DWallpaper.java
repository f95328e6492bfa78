/*
 * Live wallpaper that draws the active theme with OpenGL ES 2 through a GLSurfaceView whose holder
 * is the engine's own surface. The service restores saved parameters on creation so
 * ThemeController has a theme before any engine starts. Each Engine4D builds a Pixel4DRenderer
 * over the shared ThemeController.themeState, binds the SensorsForeground service for sensor
 * input, and registers two receivers. Drawing runs on demand: the renderer asks for a frame, the
 * engine posts frameRunnable after the theme's frame cost, and the runnable renders and reposts
 * itself while the surface is not paused. Visibility changes pause or resume the surface and start
 * or stop sensor listening.
 */
package com.wk.pixel4d;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.wk.pixel4d.common.ThemeController;
import com.wk.pixel4d.sensors.MySensorEventListener;
import com.wk.pixel4d.sensors.SensorsForeground;
import com.wp.host.StringDecoder;

public final class Pixel4DWallpaper extends WallpaperService {
    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before any engine exists, so the renderer built in Engine4D.onCreate finds the
        // restored theme.
        Pixel4DManager.loadSavedParams(getBaseContext());
    }

    @Override
    public Engine onCreateEngine() {
        // Each request gets its own engine, so a preview and the set wallpaper each hold their own
        // renderer, surface view and receivers.
        return new Engine4D();
    }

    final class Engine4D extends Engine implements Pixel4DRenderer.RenderListener {

        /**
         * Guards frame scheduling shared by the renderer callback, frameRunnable and visibility
         * changes.
         */
        private final Object frameLock = new Object();
        private Pixel4DRenderer renderer;
        private SurfaceView4D surfaceView;
        private KeyguardManager keyguardManager;
        private Handler handler;

        private Engine4D() {
            super();
        }

        @Override
        public void onCreate(SurfaceHolder holder) {
            super.onCreate(holder);
            // Used by themeReceiver to read whether the keyguard is currently locked.
            keyguardManager = (KeyguardManager) Pixel4DWallpaper.this.getSystemService(StringDecoder.decode(""));
            registerReceivers();
            // Falls back to the singleton when the static state has not been set.
            if (ThemeController.themeState == null) {
                ThemeController.themeState = ThemeController.getInstance();
            }

            renderer = new Pixel4DRenderer(getApplicationContext(), ThemeController.themeState);
            renderer.setRenderListener(this);
            renderer.setPreview(isPreview());


            // GLSurfaceView needs setEGLContextClientVersion before setRenderer and setRenderMode
            // after it; RENDERMODE_WHEN_DIRTY means nothing draws until requestRender, which
            // frameRunnable drives.
            surfaceView = new SurfaceView4D(getApplicationContext());
            handler = new Handler();
            surfaceView.setEGLContextClientVersion(2);
            surfaceView.setPreserveEGLContextOnPause(true);
            surfaceView.setRenderer(renderer);
            surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

            Intent sensorServiceIntent = new Intent(Pixel4DWallpaper.this.getApplicationContext(), SensorsForeground.class);
            // BIND_AUTO_CREATE starts the sensor service if needed; the binder arrives later in
            // serviceConnection.
            Pixel4DWallpaper.this.bindService(sensorServiceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            setTouchEventsEnabled(false);
            // Receivers go before renderer is nulled, since themeReceiver calls the renderer
            // without a null check; each later step is guarded so one failure does not skip the
            // rest.
            unregisterReceivers();
            renderer.setRenderListener(null);
            // The view is never added to a window, so its detach callback is called directly to
            // end the GL thread.
            surfaceView.detachFromWindow();
            surfaceView = null;
            renderer = null;
            try {
                handler.removeCallbacks(frameRunnable);
            } catch (Exception e) {
            }
            try {
                sensorListener.unregister();
            } catch (Exception e) {
            }
            try {
                Pixel4DWallpaper.this.unbindService(serviceConnection);
                Pixel4DWallpaper.this.stopService(new Intent(getApplicationContext(), SensorsForeground.class));
            } catch (Exception e) {
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            if (visible) {
                // Sensors restart only if the service is already bound; otherwise
                // onServiceConnected starts them.
                if (sensorsBinder != null && serviceBound) {
                    sensorsBinder.getService().startListening();
                }
                // Reload path: cancel the pending frame, pause the GL thread, push fresh state
                // into a paused and hidden renderer, then resume on a later main-loop turn.
                // Outside preview the theme-changed flag is cleared there, so the next show skips
                // the reload.
                if (needsThemeReload()) {
                    synchronized (frameLock) {
                        scheduleFrame(1);
                    }
                    if (surfaceView != null) surfaceView.onPause();
                    if (renderer != null) {
                        renderer.setPreview(isPreview());
                        renderer.updateState(lockState, isVisible(), doubleMode);
                        renderer.setPaused(true);
                        renderer.setHidden(true);
                    }
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (surfaceView != null)
                                surfaceView.onResume();
                            if (!isPreview()) {
                                ThemeController.themeState.setThemeChanged(false);
                            }
                        }
                    });
                } else {
                    if (surfaceView != null) surfaceView.onResume();
                }
            } else {
                // Hidden: cancel the pending frame, pause the GL thread only if not already
                // paused, stop sensors and detach the renderer's sensor listener.
                synchronized (frameLock) {
                    scheduleFrame(1);
                }
                if (surfaceView != null && !surfaceView.paused) {
                    surfaceView.onPause();
                }
                if (sensorsBinder != null && serviceBound) {
                    sensorsBinder.getService().stopListening();
                    renderer.setSensorListener(null);
                }
            }
        }

        @Override
        public void onFrameRequested() {
            synchronized (frameLock) {
                scheduleFrame(0);
            }
        }

        // 0 schedules the next frame, 1 cancels the pending one.
        private void scheduleFrame(int state) {
            if (state == 0) {
                // postDelayed takes milliseconds, so a frame cost of 33 gives at most about 30
                // frames per second; removeCallbacks drops every queued copy.
                handler.postDelayed(frameRunnable, ThemeController.themeState.getFrameCost());
            } else if (state == 1) {
                handler.removeCallbacks(frameRunnable);
            }
        }

        // True in preview, or when the current theme has changed or is not fully loaded yet.
        private boolean needsThemeReload() {
            boolean needsReload;
            if (isPreview()) {
                needsReload = true;
            } else if (ThemeController.themeState.isDoubleMode()) {
                needsReload = !(!ThemeController.themeState.isThemeChanged()
                        && ThemeController.themeState.getCurrentTheme() != null
                        && ThemeController.themeState.getCurrentThemeLock() != null);
            } else {
                needsReload = !(!ThemeController.themeState.isThemeChanged()
                        && ThemeController.themeState.getCurrentTheme() != null);
            }
            return needsReload;
        }

        /**
         * Created by themeReceiver on THEME_ACTION and unregistered in onDestroy.
         */
        private MySensorEventListener sensorListener = null;
        private SensorsForeground.SensorsBinder sensorsBinder = null;
        private boolean serviceBound = false;
        /**
         * serviceBound gates the start and stop calls in onVisibilityChanged.
         */
        private ServiceConnection serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                sensorsBinder = (SensorsForeground.SensorsBinder) service;
                serviceBound = true;
                sensorsBinder.getService().startListening();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                // Only the flag is cleared; sensorsBinder keeps its last value.
                if (renderer != null) renderer.setSensorListener(null);
                serviceBound = false;
            }
        };

        /**
         * Self-reposting loop: each run requests one render and posts the next, and stops once the
         * surface is paused or gone, so cancelling or pausing ends it.
         */
        private Runnable frameRunnable = new Runnable() {
            @Override
            public void run() {
                if (surfaceView != null && !surfaceView.paused) {
                    surfaceView.requestRender();
                    synchronized (frameLock) {
                        scheduleFrame(0);
                    }
                }
            }
        };


        /**
         * Each call is guarded on its own because unregistering a receiver that is not registered
         * throws, which makes a second call harmless.
         */
        public void unregisterReceivers() {
            try {
                getApplicationContext().unregisterReceiver(sensorReceiver);
            } catch (Exception e) {
            }
            try {
                getApplicationContext().unregisterReceiver(themeReceiver);
            } catch (Exception e) {
            }
        }

        /**
         * Integer 0/1 flags handed to renderer.updateState as lock state and double mode.
         */
        boolean active = false;
        int lockState = 0;
        int doubleMode = 0;
        public BroadcastReceiver themeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (intent.getAction() == null) return;
                // Needs the sensor binder, so a theme broadcast before the service connects gives
                // the renderer no new listener.
                if (intent.getAction().equals(ThemeController.THEME_ACTION) && sensorsBinder != null) {
                    sensorListener = sensorsBinder.getService().createSensorListener();
                    if (renderer != null) renderer.setSensorListener(sensorListener);
                }
                doubleMode = ThemeController.themeState.isDoubleMode() ? 1 : 0;
                // Single mode: lock state is always 0 whatever the screen event.
                if (doubleMode == 0) {
                    lockState = 0;
                    renderer.updateState(lockState, active, doubleMode);
                    return;
                }

                String action = intent.getAction();
                // The first action marks the engine inactive and locked; the other two mark it
                // active and take the lock state from the keyguard.
                if (action.equals(StringDecoder.decode(""))) {
                    active = false;
                    lockState = 1;
                    renderer.updateState(lockState, active, doubleMode);
                } else if (action.equals(StringDecoder.decode(""))
                        || action.equals(StringDecoder.decode(""))) {
                    active = true;
                    lockState = keyguardManager.isKeyguardLocked() ? 1 : 0;//是否处于锁屏状态
                    renderer.updateState(lockState, active, doubleMode);
                }
            }
        };
        /**
         * Any of its three actions pauses and hides the renderer without touching the GL surface.
         */
        public final BroadcastReceiver sensorReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
                if (renderer != null) {
                    renderer.setPaused(true);
                    renderer.setHidden(true);
                }
            }
        };

        public void registerReceivers() {
            IntentFilter themeFilter = new IntentFilter();
            themeFilter.addAction(StringDecoder.decode(""));
            themeFilter.addAction(StringDecoder.decode(""));
            themeFilter.addAction(StringDecoder.decode(""));
            themeFilter.addAction(ThemeController.THEME_ACTION);
            // From API 33 RECEIVER_NOT_EXPORTED keeps other apps' broadcasts out; receivers sit on
            // the application context, so onDestroy must remove them.
            if (Build.VERSION.SDK_INT >= 33) getApplicationContext().registerReceiver(themeReceiver, themeFilter, Context.RECEIVER_NOT_EXPORTED);
            else getApplicationContext().registerReceiver(themeReceiver, themeFilter);

            IntentFilter sensorFilter = new IntentFilter();
            sensorFilter.addAction(StringDecoder.decode(""));
            sensorFilter.addAction(StringDecoder.decode(""));
            sensorFilter.addAction(StringDecoder.decode(""));
            if (Build.VERSION.SDK_INT >= 33) getApplicationContext().registerReceiver(sensorReceiver, sensorFilter, Context.RECEIVER_NOT_EXPORTED);
            else getApplicationContext().registerReceiver(sensorReceiver, sensorFilter);
        }

        /**
         * getHolder returns the engine's surface holder so GL draws into the wallpaper surface;
         * paused mirrors onPause and onResume for the engine's checks.
         */
        final class SurfaceView4D extends GLSurfaceView {

            public boolean paused = false;

            public SurfaceView4D(Context context) {
                super(context);
            }

            @Override
            public SurfaceHolder getHolder() {
                return Engine4D.this.getSurfaceHolder();
            }

            @Override
            public void onPause() {
                super.onPause();
                this.paused = true;
            }

            @Override
            public void onResume() {
                super.onResume();
                this.paused = false;
            }


            public void detachFromWindow() {
                super.onDetachedFromWindow();
            }


        }


    }

}
