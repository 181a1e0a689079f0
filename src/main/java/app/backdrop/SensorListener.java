/*
 * Feeds sensor readings into a BackdropView: each event stores values[0] and values[1] as sensorX
 * and sensorY, and an event arriving while hasInitialSensorValues is false also records them as
 * the baseline.
 */
package app.backdrop;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

public final class SensorListener implements SensorEventListener {
    public final BackdropView view;

    public SensorListener(BackdropView view) {
        this.view = view;
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public final void onSensorChanged(SensorEvent sensorEvent) {
        float[] values = sensorEvent.values;
        float x = values[0];
        BackdropView backdropView = this.view;
        backdropView.sensorX = x;
        float y = values[1];
        backdropView.sensorY = y;
        float z = values[2];
        // Once the flag is set, later readings leave the baseline unchanged.
        if (!backdropView.hasInitialSensorValues) {
            backdropView.initialSensorX = x;
            backdropView.initialSensorY = y;
            backdropView.hasInitialSensorValues = true;
        }
    }
}
