/*
 * Robolectric tests drive Pixel4DWallpaper through the binder calls the wallpaper framework itself
 * uses. setUp registers a shadow accelerometer and makes any bind to SensorsForeground return that
 * real service's binder, so the wallpaper's sensor binding reaches a live service. attach()
 * creates the wallpaper service, calls IWallpaperService.attach with a connection that captures
 * the engine, drains the looper, and reads the engine's renderer field by reflection. The tests
 * then apply themes through Pixel4DManager, broadcast ThemeController.THEME_ACTION and toggle
 * visibility. They check the renderer's theme state, the sensor listener it holds, the surface
 * view's paused flag, and which sensors the service is registered for.
 */
package com.wk.pixel4d;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

import com.wk.pixel4d.common.ThemeController;
import com.wk.pixel4d.sensors.MySensorEventListener;
import com.wk.pixel4d.sensors.SensorsForeground;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** The 4D live wallpaper as the system runs it: attached through its binder, its sensor service bound. */
@RunWith(RobolectricTestRunner.class)
public class Pixel4DWallpaperTest {
    private Application app;
    private Sensor accelerometer;
    private ShadowSensorManager sensorManager;
    /**
     * The one SensorsForeground instance; sensor registration is checked by asking whether this
     * service is a listener of the shadow SensorManager.
     */
    private SensorsForeground sensors;
    /**
     * Assigned only inside attachEngine during attach(), so it is null until a test has attached
     * the wallpaper.
     */
    private WallpaperService.Engine engine;

    @Before
    public void setUp() {
        // Android 14 refuses a receiver without an export flag when the target is 34: check it as the device does
        System.setProperty("robolectric.validateReceiverExportFlags", "true");
        app = RuntimeEnvironment.getApplication();
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensorManager = shadowOf(app.getSystemService(SensorManager.class));
        sensorManager.addSensor(accelerometer);
        sensors = Robolectric.setupService(SensorsForeground.class);
        Intent intent = new Intent(app, SensorsForeground.class);
        // Without this mapping, Robolectric would bind the intent to no service, and the
        // wallpaper's binding would never reach sensors.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), sensors.onBind(intent));
    }

    @After
    public void tearDown() {
        // Clears the property so the export-flag check does not carry over into other test classes
        // running in the same JVM.
        System.clearProperty("robolectric.validateReceiverExportFlags");
    }

    private Pixel4DRenderer attach() throws Exception {
        Pixel4DWallpaper service = Robolectric.setupService(Pixel4DWallpaper.class);
        // asInterface on an in-process binder returns the service's own stub, so every call below
        // runs directly on this thread.
        IWallpaperService binder = IWallpaperService.Stub.asInterface(service.onBind(new Intent(app, Pixel4DWallpaper.class)));
        binder.attach(new IWallpaperConnection.Stub() {
            public void attachEngine(IWallpaperEngine attached, int displayId) {
                // mEngine is the field of the framework's engine wrapper that holds the app's
                // Engine, read by reflection because the wrapper exposes only the binder
                // interface.
                engine = ReflectionHelpers.getField(attached, "mEngine");
            }

            public void engineShown(IWallpaperEngine shown) {
            }

            public ParcelFileDescriptor setWallpaper(String name) {
                return null;
            }

            public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {
            }

            public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {
            }
        }, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, false, 1080, 1920, new Rect(), 0, WallpaperManager.FLAG_SYSTEM, null);
        // Engine creation is handled through the main looper, so engine is only set after this
        // idle and before the renderer field is read.
        idle();
        return ReflectionHelpers.getField(engine, "renderer");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void sendThemeAction() {
        // The package restriction makes the broadcast reach only this app's own receivers, which
        // are the ones the export-flag check in setUp applies to.
        app.sendBroadcast(new Intent(ThemeController.THEME_ACTION).setPackage(app.getPackageName()));
        idle();
    }

    @Test
    public void engineReadsTheAppliedThemeAndHandsTheSensorListenerToTheRenderer() throws Exception {
        // The second object carries fps 20; the expected frame cost of 50 is 1000 ms divided by 20
        // frames.
        Pixel4DManager.applyTheme(app, new JSONObject().put("id", 7), new JSONObject().put("fps", 20));
        Pixel4DRenderer renderer = attach();

        assertEquals(7, renderer.themeState.getCurrentTheme().json.getInt("id"));
        assertEquals(app.getFilesDir().getPath(), renderer.themeState.getCurrentTheme().path);
        assertEquals(50, renderer.themeState.getFrameCost());
        // Attaching alone is enough to register the service for the accelerometer, before any
        // theme broadcast.
        assertTrue(sensorManager.hasListener(sensors, accelerometer));

        sendThemeAction();
        // The renderer holds a sensor listener only after the theme action has been handled.
        MySensorEventListener listener = renderer.sensorListener;
        assertNotNull(listener);
        sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{1f, 2f, 9f}).build());
        // The event's three values are copied into listener.values exactly, hence the zero
        // tolerance.
        assertArrayEquals(new float[]{1f, 2f, 9f}, listener.values, 0f);

        engine.onDestroy();
        sensorManager.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{0f, 0f, 0f}).build());
        // After onDestroy the zero event no longer reaches the listener, so it still holds the
        // earlier 1, 2, 9.
        assertArrayEquals(new float[]{1f, 2f, 9f}, listener.values, 0f);
    }

    @Test
    public void hiddenWallpaperPausesItsViewAndStopsTheSensors() throws Exception {
        Pixel4DManager.applyTheme(app, new JSONObject().put("id", 1), new JSONObject());
        Pixel4DRenderer renderer = attach();
        sendThemeAction();
        Object surfaceView = ReflectionHelpers.getField(engine, "surfaceView");

        engine.onVisibilityChanged(false);
        idle();
        // paused is a private field of the engine's surface view, read by reflection because the
        // view is not exposed.
        assertTrue(ReflectionHelpers.<Boolean>getField(surfaceView, "paused"));
        assertNull(renderer.sensorListener);
        // Hiding unregisters the service from every sensor, and the renderer drops its listener.
        assertFalse(sensorManager.hasListener(sensors));

        engine.onVisibilityChanged(true);
        idle();
        assertFalse(ReflectionHelpers.<Boolean>getField(surfaceView, "paused"));
        // Showing the wallpaper again registers the service for the accelerometer once more.
        assertTrue(sensorManager.hasListener(sensors, accelerometer));
    }

    @Test
    public void themeActionSwitchesToTheNewThemeWithItsLockScreenTwin() throws Exception {
        Pixel4DManager.applyTheme(app, new JSONObject().put("id", 1), new JSONObject());
        Pixel4DRenderer renderer = attach();
        engine.onVisibilityChanged(true);
        idle();
        // The first showing consumes the shared theme-changed flag; a theme without a "lock"
        // object leaves doubleMode at 0.
        assertFalse(ThemeController.themeState.isThemeChanged());
        assertEquals(0, renderer.doubleMode);

        // The nested "lock" object supplies the lock-screen theme, id 4, alongside the home theme,
        // id 3.
        JSONObject twin = new JSONObject().put("id", 3).put("lock", new JSONObject().put("id", 4));
        Pixel4DManager.applyTheme(app, twin, new JSONObject());
        sendThemeAction();
        engine.onVisibilityChanged(false);
        // Hiding and then showing the engine again is the point where the test expects the new
        // theme to be picked up.
        engine.onVisibilityChanged(true);
        idle();

        assertEquals(4, renderer.themeState.getCurrentThemeLock().json.getInt("id"));
        assertEquals(1, renderer.doubleMode);
        // The renderer is expected to report both paused and hidden even though the engine was
        // shown last.
        assertTrue(renderer.paused && renderer.hidden);
        // Switching themes consumes the shared flag again, leaving it false.
        assertFalse(ThemeController.themeState.isThemeChanged());
    }
}
