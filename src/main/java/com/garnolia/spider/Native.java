/*
 * Declares the JNI entry points into the native spider library, which is loaded when the class is
 * first initialised. Every method is static synchronized, so all calls lock Native.class, and
 * calls from the UI thread, the GL render thread and the update timer thread never run at once.
 */
package com.garnolia.spider;

public class Native
{
    static
	{
        System.loadLibrary("spider");
	}

    public static synchronized native void OnStart();
    public static synchronized native void OnRestart();
    public static synchronized native void OnResume();
    public static synchronized native void OnPause();
    public static synchronized native void OnStop();
    public static synchronized native void OnDestroy();
    /**
     * Returns false when the native side does not handle back, which Spider treats as a request to
     * close the app.
     */
    public static synchronized native boolean BackPressed();
    public static synchronized native void MenuPressed();
    public static synchronized native void Update();
    public static synchronized native void GLSetup();
    public static synchronized native void GLRender();
    public static synchronized native boolean GLResize(int width,int height);
    public static synchronized native void SetUserBackStyle(String path);
    public static synchronized native void SetUserBackdrop(String path);
    public static synchronized native boolean Touch(int action,float x,float y);
    public static synchronized native void InitRenderer(String apk_path,String file_path);
    public static synchronized native boolean IsAmazon();
    public static synchronized native void SetDontRequestRating(boolean ratingOff);
    public static synchronized native boolean GetSoundEffectsOn();
}
