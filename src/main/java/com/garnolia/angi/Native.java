/*
 * Bridges Java callbacks to native methods, serialising them with a shared lock. Init stores the
 * surface view and lock object and must run before any other method, since each one dereferences
 * them. Fetch results are queued onto the GL thread, while BlockingRunOnGLThread runs on the
 * caller's thread under the same lock.
 */
package com.garnolia.angi;

import android.opengl.GLSurfaceView;

public class Native {
    /**
     * The caller supplies this object, so any other code that locks the same object is kept out of
     * these native calls.
     */
    public static Object _syncObject;
    private static GLSurfaceView _surfaceView;

    public static void Init(
            GLSurfaceView gSurfaceView,
            Object syncObject)
    {
        _surfaceView = gSurfaceView;
        _syncObject = syncObject;
    }

    public static void AngiFetchFailed(final long taskHandle)
    {
        _surfaceView.queueEvent(new Runnable()
        {
            @Override public void run()
            {
                synchronized (_syncObject)
                {
                    ImplAngiFetchFailed(taskHandle);
                }
            }
        });
    }

    public static void AngiFetchSucceded(final long taskHandle, final byte[] content)
    {
        _surfaceView.queueEvent(new Runnable()
        {
            @Override public void run()
            {
                synchronized (_syncObject)
                {
                    ImplAngiFetchSucceded(taskHandle, content);
                }
            }
        });
    }

    public static void BlockingRunOnGLThread(final long runnableHandle)
    {
        synchronized (_syncObject){ ImplAngiBlockingRunOnGLThread(runnableHandle); }
    }

    public static native void ImplAngiBlockingRunOnGLThread(long runnableHandle);

    private static native void ImplAngiFetchFailed(long taskHandle);
    private static native void ImplAngiFetchSucceded(long taskHandle, byte[] content);
}
