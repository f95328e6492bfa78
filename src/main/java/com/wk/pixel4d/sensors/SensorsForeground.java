/*
 * A bound service that owns the accelerometer registration and forwards each event to every
 * MySensorEventListener it created. Clients bind, reach the instance through
 * SensorsBinder.getService, create listeners, then call startListening. stopListening, or
 * destruction of the service, ends the registration.
 */
package com.wk.pixel4d.sensors;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Reads the accelerometer while the 4D wallpaper shows and passes its values to the listeners it created. */
public class SensorsForeground extends Service implements SensorEventListener {
    private final SensorsBinder binder = new SensorsBinder();
    /**
     * Copy-on-write, so listeners can join or leave while onSensorChanged iterates, without a
     * ConcurrentModificationException.
     */
    private final List<MySensorEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set in onCreate; startListening and stopListening rely on it, so they work only after the
     * service is created.
     */
    private SensorManager sensorManager;

    public class SensorsBinder extends Binder {
        public SensorsForeground getService() {
            return SensorsForeground.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopListening();
        super.onDestroy();
    }

    public void startListening() {
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // SENSOR_DELAY_GAME asks for a fast rate suited to motion-driven drawing.
        sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stopListening() {
        sensorManager.unregisterListener(this);
    }

    public MySensorEventListener createSensorListener() {
        return new MySensorEventListener(listeners);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        for (MySensorEventListener listener : listeners) listener.onSensorChanged(event);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
