package com.garnolia.bb;

/**
 * Runs an engine task handed to ThreadHelper.blockingRunNativeOnGLThread, under ThreadHelper's
 * syncObject, as com.garnolia.angi.Native does for angi.
 */
public class Native {
	public static void BlockingRunOnGLThread(long pointer) {
		synchronized (ThreadHelper.syncObject) {
			ImplBlockingRunOnGLThread(pointer);
		}
	}

	public static native void ImplBlockingRunOnGLThread(long pointer);
}
