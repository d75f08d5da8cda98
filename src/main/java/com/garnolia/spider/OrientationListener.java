/*
 * Keeps the latest accelerometer reading so it can be polled. The constructor looks up the sensor
 * manager and the default accelerometer; onResume registers for updates and onPause unregisters,
 * and in between onSensorChanged stores each new reading. Missing hardware is only logged, so the
 * reading then stays null.
 */
package com.garnolia.spider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

class OrientationListener implements SensorEventListener
{
    /**
     * Null until the first accelerometer event arrives after registration.
     */
    private float[] lastAccelValues;

    public static final String TAG="Spider";

    public OrientationListener(Context context)
    {
        super();
        sensorManager=(SensorManager)context.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager==null)
        {
            Log.i(TAG,"Could not access the sensor manager");
        }
        else
        {
            accelerometer=sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if(accelerometer==null)
            {
                Log.i(TAG,"Could not access an Accelerometer");
            }
        }
    }

    public void onAccuracyChanged(Sensor sensor,int accuracy)
    {
    }

    public void onSensorChanged(SensorEvent event)
    {
        switch(event.sensor.getType())
        {
            case Sensor.TYPE_ACCELEROMETER:
                // clone keeps a private copy rather than holding the event's array.
                lastAccelValues=event.values.clone();
                break;

            default:
                break;
        }
    }

    public void onPause()
    {
        if(sensorManager!=null)
        {
            sensorManager.unregisterListener(this);
        }
    }

    public void onResume()
    {
        if(!register())
        {
            Log.i(TAG,"Could not register OrientationListener as a sensor listener");
        }
    }

    private boolean register()
    {
        boolean ret=false;
        if(sensorManager!=null&&accelerometer!=null)
        {
            ret=sensorManager.registerListener(this,accelerometer,SensorManager.SENSOR_DELAY_NORMAL);
        }
        return ret;
    }

    public float[] GetAcceleration()
    {
        // Returns another copy, so callers such as Spider.GetAcceleration can scale it in place
        // without changing the stored reading.
        return lastAccelValues!=null?lastAccelValues.clone():null;
    }

    /**
     * These null initialisers run after super() but before the constructor body, so the
     * constructor's assignments are kept.
     */
    private SensorManager sensorManager=null;
    private Sensor accelerometer=null;
}
