/*
 * Runs a native callback once after a delay given in seconds, from one shared Timer thread, by
 * moving to the GL thread and holding ThreadHelper.syncObject.
 */
package com.garnolia.bb;

import java.util.Timer;
import java.util.TimerTask;

public class Timing {
	private static Timer timer = new Timer();
	private static void ScheduleCallback( final long cbPtr ) {
		ThreadHelper.runJavaOnGLThread( new Runnable() {
			@Override
			public void run(){
				synchronized(ThreadHelper.syncObject){
					ImplScheduleCallback(cbPtr);
				}
			}
		});
	}
	
	private static native void ImplScheduleCallback(long cbPtr);

	static void Schedule(double delay, final  long cbPtr ) {
		// The delay is truncated to whole milliseconds, so 0.0015 seconds gives 1.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ScheduleCallback(cbPtr);
				this.cancel();
			}
		}, (long) (delay * 1000));
	}
}
