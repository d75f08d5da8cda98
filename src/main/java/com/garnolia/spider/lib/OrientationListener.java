/*
 * Keeps the latest accelerometer reading so callers can poll it. The constructor looks up the
 * sensor manager and the default accelerometer, and logs if either is missing. onResume registers
 * for updates and onPause unregisters, so readings arrive only between those calls.
 * GetAcceleration returns a copy of the last values, or null before any reading.
 */
package com.garnolia.spider.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

class OrientationListener implements SensorEventListener {
	public static final String TAG = "Spider";

	private SensorManager sm = null;
	private Sensor accelerometer = null;
	private float lastAccelValues[];

	public OrientationListener(Context context) {
		sm = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

		if (sm == null) {
			Log.i(TAG, "Could not access the sensor manager");
		} else {
			accelerometer = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

			if (accelerometer == null) {
				Log.i(TAG, "Could not access an Accelerometer");
			}
		}
	}

	public void onPause() {
		if (sm != null) {
			sm.unregisterListener(this);
		}

	}

	public void onResume() {
		boolean registered = register();
		if (registered == false) {
			Log.i(TAG, "Could not register OrientationListener as a sensor listener");
		}
	}

	/**
	 * Returns false without trying to register when there is no manager or no accelerometer.
	 */
	private boolean register() {
		boolean result = false;
		if (sm != null && accelerometer != null) {
			result = sm.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_NORMAL);
		}

		return result;
	}

	/**
	 * Cloning both when storing and when reading keeps callers from sharing the array that the
	 * listener replaces.
	 */
	public float[] GetAcceleration() {
		return lastAccelValues != null ? lastAccelValues.clone() : null;
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	};

	public void onSensorChanged(SensorEvent event) {
		switch (event.sensor.getType()) {
		case Sensor.TYPE_ACCELEROMETER:
			lastAccelValues = event.values.clone(); // In meters/sec^2
			break;
		}
	}

}
