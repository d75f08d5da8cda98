/*
 * GL view whose renderer callbacks all call into Native and which draws only on request. Between
 * onResume and onPause, a Timer calls Native.Update on its own thread. The timer thread, the GL
 * thread and touch forwarding on the UI thread reach native code concurrently and rely on Native's
 * locking.
 */
package com.garnolia.spider;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class SpiderSurfaceView extends GLSurfaceView
{
    public SpiderSurfaceView(Context context)
    {
		super(context);
		SetGLSurfaceViewOptions();
	}

	public SpiderSurfaceView(Context context,AttributeSet attrs)
	{
		super(context,attrs);
		SetGLSurfaceViewOptions();
	}
    
    public void SetGLSurfaceViewOptions()
    {
        // true asks for a config with a depth buffer.
        setEGLConfigChooser(true);
        setRenderer(new GLSurfaceView.Renderer()
        {
            public void onDrawFrame(GL10 gl)
            {
                Native.GLRender();
            }

            public void onSurfaceChanged(GL10 gl,int width,int height)
            {
                Native.GLResize(width,height);
            }

            public void onSurfaceCreated(GL10 gl,EGLConfig config)
            {
                Native.GLSetup();
            }
        });
        // Must follow setRenderer, which creates the render thread this setting applies to.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    @Override
    public void onPause()
    {
        updateTimer.cancel();
        // Stops the updates, then lets the render thread draw continuously for 200 ms, blocking
        // the calling thread, before super.onPause pauses it.
        setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
        SystemClock.sleep(200);
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        requestRender();
        // A cancelled Timer cannot be scheduled again, so each resume replaces it with a fresh
        // one.
        updateTimer.cancel();
        updateTimer=new Timer();
        // The first update comes after 50 ms, then repeats with a 15 ms fixed delay, about 66
        // times per second.
        updateTimer.schedule(new TimerTask()
        {
            @Override
            public void run()
            {
                Native.Update();
            }
        },50,15);
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result=true;

        // The unmasked action matches only single-pointer codes, so secondary pointer events
        // return false and are not consumed.
        switch(ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
                {
                    Native.Touch(ev.getAction(),ev.getX(),ev.getY());
                }
                break;

            default:
                result=false;
                break;
        }

        return result;
    }
    
    private Timer updateTimer=new Timer();

    public static String TAG="Spider";
}
