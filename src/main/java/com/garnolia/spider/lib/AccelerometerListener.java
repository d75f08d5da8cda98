package com.garnolia.spider.lib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

/**
 * This class listens to the Accelerometer sensor and keeps the latest values.
 *
 */
class AccelerometerListener implements SensorEventListener {
	
	private SensorManager sensorManager = null;
	private Sensor accelerometer = null;
	/**
	 * Stays null until the first event arrives. It is replaced as a whole and never modified in
	 * place.
	 */
	private float[] values;
	
	/**
	 * Constructor
	 * Looks up the sensor manager and the default accelerometer
	 * @param context
	 */
	public AccelerometerListener(Context context) {
		super();
		
		// Setup the accelerometer listener
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if(sensorManager == null) {
			Log.i("Spider", "Could not access the sensor manager");
		} else {
			accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if(accelerometer == null) {
				Log.i("Spider", "Could not access an Accelerometer");
			}	
		}
	}
	
	/**
	 * Registers this object as an accelerometer listener
	 * @return true if the listener was registered
	 */
	private boolean registerSensor() {
		// Without a sensor manager or an accelerometer this returns false, and startListening only
		// logs the failure.
		if(sensorManager != null && accelerometer != null) {
			return sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL);
		} else {
			return false;
		}
	}
	
	/**
	 * Gets the accelerometer values.
	 * @return if some values have been registered, then it returns a clone of the values array, else null
	 */
	public float[] getValues() {
		// A copy is returned so that callers cannot alter the stored readings.
		if(values != null) {
			return values.clone();
		} else {
			return null;
		}
	}
	
	/**
	 * Stops listening for accelerometer events.
	 */
	public void stopListening() {
		if(sensorManager != null) {
			// Removes this listener from all sensors it is registered for.
			sensorManager.unregisterListener(this);
		}
	}
	
	/**
	 * Starts listening for accelerometer events.
	 */
	public void startListening() {
		if(!registerSensor()) {
			Log.i("Spider", "Could not register OrientationListener as a sensor listener");
		}
	}
	
	/**
	 *	Store the latest accelerometer values.
	 */
	@Override
	public void onSensorChanged(SensorEvent event) {
		if(event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			// The values are copied because the system may reuse the event and its array after
			// this call returns.
			values = event.values.clone();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
}
