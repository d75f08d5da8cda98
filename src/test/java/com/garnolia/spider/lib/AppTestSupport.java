package com.garnolia.spider.lib;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.garnolia.engine.Engine;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as the launcher does and reads what the engine stand-in received. The app keeps
 * static state across tests in one sandbox, so every test starts from a fresh engine record.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
	@Before
	public void resetEngine() {
		Engine.reset();
	}

	/** Creates, starts and resumes lib.Spider, then runs what its start queued. */
	public static ActivityController<Spider> launch() {
		ActivityController<Spider> controller = Robolectric.buildActivity(Spider.class).setup();
		idle();
		return controller;
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the GL thread has run everything queued before this call. */
	public static void drainGlThread() {
		Spider.glSurface.blockingRunOnGlThread(() -> { });
	}

	/** The engine calls made so far that start with the prefix, in order. */
	public static List<String> calls(String prefix) {
		List<String> found = new ArrayList<>();
		for (String call : Engine.calls.toArray(new String[0])) {
			if (call.startsWith(prefix)) {
				found.add(call);
			}
		}
		return found;
	}

	/** The thread that made the first engine call equal to the given one. */
	public static String threadOf(String call) {
		return Engine.threads.get(Engine.calls.indexOf(call));
	}

	/** Gives the device an accelerometer, which screens started afterwards listen to. */
	public static void addAccelerometer() {
		shadowOf(sensors()).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
	}

	/** Hands one accelerometer reading to its listeners. */
	public static void sendAcceleration(float... values) {
		Sensor accelerometer = sensors().getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer).setValues(values).build());
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}
}
