/*
 * OpenGL ES 2 view that hands each frame, resize and surface creation to Native on the GL thread
 * and forwards basic touch actions to Native.Touch. The renderer callbacks set surfaceCreated and
 * the cached size that the next resize compares against. onPause clears surfaceCreated until a new
 * surface is created. blockingRunOnGlThread lets another thread run work on the render thread and
 * wait for it.
 */
package com.garnolia.spider.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.InputDevice;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SpiderSurfaceView extends GLSurfaceView implements PauseManager.Pausable {
    public static String TAG = "SpiderSurfaceView";
    private boolean isLooperInitialized = false;
    private boolean surfaceCreated = false;
    private int cachedWidth = 0;
    private int cachedHeight = 0;

    public SpiderSurfaceView(Context context) {
        super(context);
        SetGLSurfaceViewOptions();
    }

    private boolean NotSupported(MotionEvent event) {
        // Ignore mouse-sourced events that report a finger tool type.
        if (event.getSource() == InputDevice.SOURCE_MOUSE && event.getToolType(event.getActionIndex()) == MotionEvent.TOOL_TYPE_FINGER) {
            return true;
        }
        return false;
    }

    public boolean HasSurfaceBeenCreated() {
        return surfaceCreated;
    }

    @Override
    public void pause() {
    }

    @Override
    public void unpause() {
    }

    public void SetGLSurfaceViewOptions() {
        setEGLContextClientVersion(2);
        setEGLConfigChooser(true);
        setRenderer(new Renderer() {
            @Override
            public void onDrawFrame(GL10 gl) {
                Native.GLRender();
            }

            @Override
            public void onSurfaceChanged(GL10 gl, int width, int height) {
                // Compares against the last size seen: a second callback at 1080x1920 passes
                // false, and the first call passes true unless both sides are 0.
                boolean sizeChanged = width != cachedWidth || height != cachedHeight;
                Native.GLResize(width, height, sizeChanged);
                cachedWidth = width;
                cachedHeight = height;
            }

            @Override
            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                Native.GLSetup();
                surfaceCreated = true;
                // onSurfaceCreated can run again on the GL thread after the context is lost, and
                // Looper.prepare throws if called twice on one thread, hence the flag.
                if (!isLooperInitialized) {
                    Looper.prepare();
                    isLooperInitialized = true;
                }
            }
        });
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    public SpiderSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        SetGLSurfaceViewOptions();
    }

    /**
     * Blocks the caller until runnable has run on the GL thread. The lock is held while queueing,
     * so the GL thread cannot notify before the caller reaches wait, which releases it. Calling
     * this from the GL thread itself would wait on its own queue.
     */
    public void blockingRunOnGlThread(final Runnable runnable) {
        final Object lock = new Object();
        synchronized (lock) {
            queueEvent(new Runnable() {
                @Override
                public void run() {
                    runnable.run();
                    synchronized (lock) {
                        lock.notify();
                    }
                }
            });

            try {
                lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        surfaceCreated = false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For multi-touch pointer actions getAction also carries a pointer index, so they match
        // none of these codes and fall through as unhandled.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                if (!NotSupported(event)) {
                    Native.Touch(event.getAction(), event.getX(), event.getY());
                    return true;
                }
        }
        return false;
    }
}
