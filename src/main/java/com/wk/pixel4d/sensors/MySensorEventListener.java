/*
 * Keeps the latest accelerometer reading for one consumer. Constructing one adds it to the list
 * SensorsForeground fans events out to, and unregister takes it off.
 */
package com.wk.pixel4d.sensors;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;

/** The renderer's view of the device's tilt: the latest accelerometer values the sensor service passes on. */
public class MySensorEventListener implements SensorEventListener {
    public final float[] values = new float[3];
    private final List<MySensorEventListener> registered;

    /**
     * Package-private: from outside this package, listeners come only from
     * SensorsForeground.createSensorListener, which passes in its own list.
     */
    MySensorEventListener(List<MySensorEventListener> registered) {
        this.registered = registered;
        registered.add(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (values) {
            // Readers should lock values too, so all three axes come from one event; at most three
            // floats are copied.
            System.arraycopy(event.values, 0, values, 0, Math.min(values.length, event.values.length));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /** Receives no more values. */
    public void unregister() {
        registered.remove(this);
    }
}
