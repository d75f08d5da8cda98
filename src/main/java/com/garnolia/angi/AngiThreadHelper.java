/*
 * Records the GLSurfaceView's render thread and lets other threads run a native task on it
 * synchronously. Init must run first and blocks until the GL thread has reported itself.
 * blockingRunNativeOnGLThread then calls the native code directly when already on that thread, or
 * queues it and waits.
 */
package com.garnolia.angi;

import android.opengl.GLSurfaceView;

public class AngiThreadHelper {
    private static GLSurfaceView surfaceView;
    private static Thread glThread;

    public static void Init(GLSurfaceView surfaceView) {
        AngiThreadHelper.surfaceView = surfaceView;
        AngiThreadHelper.glThread = null;

        final Object initLock = new Object();

        // The lock is taken before queueing and wait releases it, so the GL thread's notify cannot
        // happen before this thread is waiting.
        synchronized (initLock){
            AngiThreadHelper.surfaceView.queueEvent(new Runnable(){@Override public void run() {
                AngiThreadHelper.setGLThread(Thread.currentThread());
                synchronized (initLock){ initLock.notify();               }
            }});

            try {                initLock.wait();            } catch (InterruptedException e) { e.printStackTrace(); }
        }
    }

    public static void blockingRunNativeOnGLThread(final long taskPointer){
        // if we are called on the gl thread...
        if(AngiThreadHelper.glThread != Thread.currentThread()) {
            final Object doneLock = new Object();

            // The queued path goes through Native.BlockingRunOnGLThread, which holds
            // Native._syncObject; the direct path below calls the native method without that lock.
            synchronized (doneLock){
                AngiThreadHelper.surfaceView.queueEvent(new Runnable(){@Override public void run() {
                    Native.BlockingRunOnGLThread(taskPointer);
                    synchronized (doneLock){doneLock.notify();               }
                }});

                try {                doneLock.wait();            } catch (InterruptedException e) { e.printStackTrace(); }
            }
        }else{
            // we are: skip over the thread
            Native.ImplAngiBlockingRunOnGLThread(taskPointer);
        }
    }

    private static void setGLThread(Thread thread){
        AngiThreadHelper.glThread = thread;
    }
}
