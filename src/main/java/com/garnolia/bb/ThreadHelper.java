/*
 * Records which thread runs GL work and sends Runnables to it: the GLSurfaceView's thread when one
 * was given, otherwise the activity's UI thread. blockingRunNativeOnGLThread runs a native pointer
 * there and makes the caller wait. It uses Native.class as the monitor, the same one Timing locks
 * through syncObject.
 */
package com.garnolia.bb;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class ThreadHelper {

	private static Thread glThread;
	
	private static Handler handler;
	
	private static void setGLThread(Thread _glThread){
		glThread = _glThread;
	}
	
	public static void InitHelper(){
		glThread = null;

		final Object lock = new Object();

		Runnable getThreadID = new Runnable(){
			@Override
			public void run() {
				setGLThread(Thread.currentThread());
				
				synchronized(lock){
					lock.notify();
				}
			}
		};
		
		// The lock is taken before posting, so the runnable cannot notify until wait has released
		// it and the signal is not lost. Without a surface, no wait happens.
		synchronized(lock){
			runJavaOnGLThread(getThreadID);
			if(surfaceView != null){
				try {
					lock.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	
		// launchAsyncTask posts here, so it needs an Init call first, and its tasks run on the
		// main thread.
		handler = new Handler(Looper.getMainLooper());
	}
	
	public static void Init(Activity activ){
		activity = activ;
		InitHelper();
	}
	
	public static void Init(GLSurfaceView surface){
		surfaceView = surface;
		InitHelper();
	}
	
    public static void blockingRunNativeOnGLThread(final long pointer) {
    	if(glThread != Thread.currentThread()){
	    	// As in InitHelper, holding the monitor across the post and the wait keeps the notify
	    	// from arriving before the wait.
	    	synchronized(syncObject){
		    	runJavaOnGLThread(new Runnable() {
		            @Override
		            public void run() {
		            	synchronized(syncObject){
		    		        Native.BlockingRunOnGLThread(pointer);
		    		        Native.class.notify();
		            	}
		            }
		        });
		
		    	try {
					Native.class.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	    	}
    	}
    	else{
    		Native.ImplBlockingRunOnGLThread(pointer);
    	}
    }
    
    public static void launchAsyncTask( Runnable task){
    	handler.post(task);
    }
    
    public static void runJavaOnGLThread(Runnable task){
    	if(surfaceView != null){
    		surfaceView.queueEvent(task);
    	}
    	else{
    		activity.runOnUiThread(task);
    	}
    }

    public static Object syncObject = Native.class;
    
    private static GLSurfaceView surfaceView;
    private static Activity activity;
}
