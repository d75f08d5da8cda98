/*
 * Records the GLSurfaceView's render thread and a main-thread Handler, then offers ways to run
 * work on either. Init must come first: it blocks until the GL thread reports itself, and only
 * then creates mainHandler. blockingRunNativeOnGLThread runs a native task on the GL thread and
 * waits for it, runJavaOnGLThread queues work without waiting, and launchAsyncTask posts to the
 * main thread.
 */
package com.garnolia.brad;

import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class ThreadHelper
{
	private static GLSurfaceView surfaceView;
	private static Thread glThread;
	private static Handler mainHandler;

	public static void Init(GLSurfaceView gSurfaceView)
	{
		ThreadHelper.surfaceView = gSurfaceView;
		ThreadHelper.glThread = null;

		final Object ready = new Object();

		synchronized (ready){
			ThreadHelper.surfaceView.queueEvent(new Runnable(){@Override public void run() {
				ThreadHelper.setGLThread(Thread.currentThread());
				synchronized (ready){ ready.notify();               }
            }});

			try {                ready.wait();            } catch (InterruptedException e) { e.printStackTrace(); }
        }

		mainHandler = new Handler(Looper.getMainLooper());
	}

	public static void blockingRunNativeOnGLThread(final long runnable){
		// if we are called on the gl thread...
		if(ThreadHelper.glThread != Thread.currentThread()) {
			// Native.class serves as both lock and monitor. The caller holds it while queueing and
			// wait releases it, so the GL event, which must take it to notify, cannot finish
			// before the caller waits.
			synchronized (Native.class){
				ThreadHelper.surfaceView.queueEvent(new Runnable(){@Override public void run() {
					synchronized (Native.class){
						Native.BlockingRunOnGLThread(runnable);
						Native.class.notify();
					}
				}});

				try {                Native.class.wait();            } catch (InterruptedException e) { e.printStackTrace(); }
			}
		}else{
			// we are: skip over the thread
			Native.ImplBlockingRunOnGLThread(runnable);
		}
	}

	public static void launchAsyncTask(Runnable r){
		// Posts r to the main thread, not a background thread; mainHandler is null until Init has run.
		mainHandler.post(r);
	}

	public static void runJavaOnGLThread(Runnable r){
		ThreadHelper.surfaceView.queueEvent(r);
	}

	private static void setGLThread(Thread thread){
		ThreadHelper.glThread = thread;
	}
}
