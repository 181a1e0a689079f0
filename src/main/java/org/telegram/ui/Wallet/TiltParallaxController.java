/*
 * Tilt sensor shared by the registered views. Each reading becomes a rotation matrix, is remapped
 * to the current screen rotation, and is reduced to pitch and roll relative to the first valid
 * reading after calibration. Those deltas are divided by MAX_TILT, clamped to [-1, 1] and eased
 * into offsetX and offsetY, and then every registered view is invalidated. stop unregisters the
 * listener, drops the calibration and resets the offsets; a change of display rotation also forces
 * a new calibration.
 */
package org.telegram.ui.Wallet;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;

import java.util.WeakHashMap;

/**
 * Shared tilt sensor that turns the device orientation into a smoothed offset
 * for the registered views. Prefers TYPE_GAME_ROTATION_VECTOR and falls back
 * to TYPE_ROTATION_VECTOR.
 */
public final class TiltParallaxController implements SensorEventListener {

    /** Tilt this much (radians from calibrated hold) reaches full shift. ~26 deg. */
    private static final float MAX_TILT = 0.45f;
    /**
     * This is the easing factor passed to interpolate on each reading, for both axes.
     */
    private static final float SMOOTHING = 0.12f;

    public final SensorManager sensorManager;
    public final Sensor sensor;
    public final WindowManager windowManager;
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Views are weak keys here, so registering a view does not keep it alive.
     */
    public final WeakHashMap views = new WeakHashMap<>();

    public boolean listening;
    public boolean calibrated;
    /**
     * -1 matches no Surface rotation, so the first reading always records the rotation.
     */
    public int lastRotation = -1;
    public float basePitch;
    public float baseRoll;
    public float offsetY;
    public float offsetX;
    /**
     * These scratch arrays are reused on every sensor event instead of being allocated each time.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] remappedMatrix = new float[9];
    public final float[] orientation = new float[3];

    /**
     * stop removes any pending post of this task from the main handler.
     */
    public final ExpiringEntriesCleaner stopTask = new ExpiringEntriesCleaner(this);

    public static TiltParallaxController instance;

    public TiltParallaxController(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // sensor is left null when the sensor service is missing or neither rotation-vector type
        // is available.
        Sensor s = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR);
        if (s == null && sensorManager != null) {
            s = sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        }
        sensor = s;
    }

    public void stop() {
        if (listening) {
            // The listener is unregistered only if it was registered, but the state is reset
            // either way, so the next reading sets a new baseline.
            sensorManager.unregisterListener(this);
        }
        listening = false;
        calibrated = false;
        handler.removeCallbacks(stopTask);
        offsetX = offsetY = 0f;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // A rotation change discards the old baseline, because the remap changes which device axes
        // give pitch and roll.
        if (lastRotation != rotation) {
            calibrated = false;
            lastRotation = rotation;
        }
        int X = SensorManager.AXIS_X;
        int Y = SensorManager.AXIS_Y;
        // The axes are remapped so that pitch and roll stay relative to the screen; ROTATION_0
        // keeps AXIS_X and AXIS_Y unchanged.
        switch (lastRotation) {
            case Surface.ROTATION_90:
                X = SensorManager.AXIS_Y;
                Y = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                X = SensorManager.AXIS_MINUS_X;
                Y = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                X = SensorManager.AXIS_MINUS_Y;
                Y = SensorManager.AXIS_X;
                break;
        }
        SensorManager.remapCoordinateSystem(rotationMatrix, X, Y, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, orientation);
        // [1]=pitch, [2]=roll.
        if (Float.isNaN(orientation[1]) || Float.isNaN(orientation[2])) {
            return;
        }
        // The first valid reading after calibration is dropped becomes the baseline, so on that
        // reading both targets are 0.
        if (!calibrated) {
            basePitch = orientation[1];
            baseRoll = orientation[2];
            calibrated = true;
        }
        // Deltas from the calibrated hold, wrapped to [-PI, PI].
        float targetX = (float) Math.IEEEremainder(orientation[2] - baseRoll, Math.PI * 2.0) / MAX_TILT;
        float targetY = (float) Math.IEEEremainder(orientation[1] - basePitch, Math.PI * 2.0) / MAX_TILT;
        // For example, roll 0.225 rad past the baseline gives 0.225 / 0.45 = 0.5, while 0.9 rad
        // gives 2 and is clamped to 1.
        targetX = Math.max(-1f, Math.min(1f, targetX));
        targetY = Math.max(-1f, Math.min(1f, targetY));
        // Each offset is passed through interpolate with SMOOTHING toward its clamped target and
        // stored for the next reading.
        offsetX = factories.LinearLayoutFactory.interpolate(targetX, offsetX, SMOOTHING, offsetX);
        offsetY = factories.LinearLayoutFactory.interpolate(targetY, offsetY, SMOOTHING, offsetY);
        // Every registered view is invalidated on each reading so that it redraws with the new
        // offsets.
        for (Object view : views.keySet()) {
            ((View) view).invalidate();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}
}
