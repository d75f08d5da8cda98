/*
 * Main activity that hosts the native game's GL view and forwards lifecycle events, keys and
 * picker results into Native. Its static helpers start other screens, report display and sensor
 * data, and show dialogs. onCreate stores the activity, GL view and orientation listener in static
 * fields that every static helper relies on, so none of them may be called before it. Work for the
 * native side is queued onto the GL render thread with queueEvent, while UI work is posted to the
 * main thread with runOnUiThread.
 */
package com.garnolia.spider;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.garnolia.bb.Url;
import com.garnolia.spider.lib.UserTexture;

public class Spider extends Activity
{
    public static final String TAG="Spider";

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        parent=this;
        
        // The hardware volume keys then adjust the music stream, which Sounds plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    
        String apk_path=getApplication().getApplicationInfo().sourceDir;
        // The trailing slash lets file names be appended directly.
        String data_path=getFilesDir().getAbsolutePath()+"/";

        // Runs before setContentView, so the native side has its paths before the layout creates
        // the GL surface.
        Native.InitRenderer(apk_path,data_path);

        setContentView(R.layout.old_main);
        glSurface=(GLSurfaceView)findViewById(R.id.glsurface);
        if(glSurface==null)
        {
            throw new RuntimeException("GLSurfaceView was not created");
        }

        ratingReminderText=RatingReminderMessage();

        orientation=new OrientationListener(this);

        // Must run before any Prefs getter or setter is used; Init throws if given null.
        Prefs.Init(getSharedPreferences("SpecialPrefs",Activity.MODE_PRIVATE));
        UserTexture.Init(this);
        Scores.Init(this);
        Sounds.Init(this);
        Url.Init(this);
    }

    @Override
    public void onBackPressed()
    {
        // Back is resolved on the GL thread. If the native code does not consume it, CloseApp
        // posts back to the UI thread to run the default back action.
        glSurface.queueEvent(new Runnable()
        {
            public void run()
            {
                if(!Native.BackPressed())
                {
                    CloseApp();
                }
            }
        });
    }

    @Override
    public boolean onKeyUp(int keyCode,KeyEvent event)
    {
        boolean result=true;

        if(keyCode==KeyEvent.KEYCODE_MENU)
        {
            // Menu is consumed here by returning true and is passed to native code on the GL
            // thread; other keys keep their default handling.
            glSurface.queueEvent(new Runnable()
            {
                public void run()
                {
                    Native.MenuPressed();
                }
            });
        }
        else
        {
            result=super.onKeyUp(keyCode,event);
        }

        return result;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        Native.OnStart();
        // Each onStart opens an analytics session that onStop closes.
        FlurryLog.StartSession(this,GetFlurryKey());

        Log.i(TAG,"onStart");
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        Native.OnRestart();

        Log.i(TAG,"onRestart");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Sensor listening, the GL view and native state resume together, and onPause stops them
        // in nearly the same order. GLSurfaceView needs these calls to resume and pause its render
        // thread.
        orientation.onResume();
        glSurface.onResume();
        Scores.onResume();
        Native.OnResume();

        Log.i(TAG,"onResume");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        orientation.onPause();
        glSurface.onPause();
        Native.OnPause();
        Scores.onPause();

        Log.i(TAG,"onPause");
    }

    @Override
    public void onStop()
    {
        super.onStop();
        Native.OnStop();
        FlurryLog.StopSession(this);

        Log.i(TAG,"onStop");
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Native.OnDestroy();
        Scores.onDestroy();

        Log.i(TAG,"onDestroy");
    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data)
    {
        // request codes: 1 = card back style, 2 = backdrop
        switch(requestCode)
        {
            case 1:
                // data is null when the picker was cancelled; resultCode is not checked.
                if(data!=null)
                {
                    // The picked content URI is passed as a string.
                    Native.SetUserBackStyle(data.getDataString());
                }
                break;
            case 2:
                if(data!=null)
                {
                    Native.SetUserBackdrop(data.getDataString());
                }
                break;
        }
    }

    public static void DrawFrame()
    {
        // Asks for one frame. In when-dirty render mode, frames are drawn only on such requests,
        // and this one is issued from the GL thread's queue.
        glSurface.queueEvent(new Runnable()
        {
            public void run()
            {
                glSurface.requestRender();
            }
        });
    }

    /**
     * Opens a system picker for openable images; the chosen item comes back to onActivityResult
     * with the same requestCode.
     */
    public static void PickUserTexture(final int requestCode)
    {
        parent.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                parent.startActivityForResult(intent,requestCode);
            }
        });
    }

    public static void ShowHelpPage(final String anchor)
    {
        parent.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Intent intent=new Intent();
                intent.setClassName(parent.getPackageName(),"com.garnolia.spider.HelpPage");
                // An empty anchor adds no extra; a null anchor throws here on the UI thread.
                if(anchor.length()>0)
                {
                    intent.putExtra("Anchor",anchor);
                }
                parent.startActivity(intent);
            }
        });
    }

    public static void ShowAchievements(final String[] titles,final String[] descriptions,final boolean[] achieved)
    {
        parent.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The extra keys must match those read by AchievementsActivity.
                Intent intent=new Intent(parent,AchievementsActivity.class);
                intent.putExtra("titles",titles);
                intent.putExtra("descriptions",descriptions);
                intent.putExtra("achieved",achieved);
                parent.startActivity(intent);
            }
        });
    }

    public static void ShowHighScores(final int standard)
    {
        parent.runOnUiThread(new Runnable()
        {
            public void run()
            {
                Intent intent=new Intent(parent,HighScoresActivity.class);
                // HighScoresActivity reads the score back under the key standard.
                intent.putExtra("standard",standard);
                parent.startActivity(intent);
            }
        });
    }

    public static float GetScreenInches()
    {
        DisplayMetrics dm=new DisplayMetrics();
        parent.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Pixel diagonal over dots per inch gives inches: 1080 by 1920 at 480 dpi gives about 2203
        // / 480 = 4.59.
        double diagonal=Math.sqrt(dm.widthPixels*dm.widthPixels+dm.heightPixels*dm.heightPixels);
        return (float)(diagonal/dm.densityDpi);
    }

    public static float GetScale()
    {
        DisplayMetrics dm=new DisplayMetrics();
        parent.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Density factor relative to 160 dpi, for example 2.0 on a 320 dpi screen.
        return dm.density;
    }

    public static int GetScreenWidth()
    {
        DisplayMetrics dm=new DisplayMetrics();
        parent.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    public static int GetScreenHeight()
    {
        DisplayMetrics dm=new DisplayMetrics();
        parent.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    public static String GetVersion()
    {
        try
        {
            return parent.getPackageManager().getPackageInfo(parent.getPackageName(),0).versionName;
        }
        catch(PackageManager.NameNotFoundException e)
        {
            // The checked lookup failure is rethrown as an unchecked exception.
            throw new RuntimeException("Unable to load PackageInfo for package "+parent.getPackageName());
        }
    }

    public static float[] GetAcceleration()
    {
        float[] accel=orientation.GetAcceleration();
        if(accel!=null)
        {
            for(int i=0;i<accel.length;i++)
            {
                // Dividing by minus standard gravity gives units of g with the sign flipped: 9.81
                // along z with the device flat becomes about -1.
                accel[i]/=-SensorManager.GRAVITY_EARTH;
            }
        }
        else
        {
            // Before any reading, or with no accelerometer, callers get three zeros.
            accel=new float[3];
            for(int i=0;i<accel.length;i++)
            {
                accel[i]=0f;
            }
        }
        return accel;
    }
    
    public static boolean GetStatusBarShowing()
    {
        // Reflects only changes already applied on the UI thread, so right after
        // SetStatusBarShowing it can still return the old value.
        return ((Spider)parent).statusBarShowing;
    }
    
    public static void SetStatusBarShowing(final boolean show)
    {
        Log.i(TAG,"SetStatusBarShowing "+show);
        parent.runOnUiThread(new Runnable()
        {
            public void run()
            {
                // The mask limits setFlags to FLAG_FULLSCREEN: 0 clears it to show the status bar,
                // and the flag itself hides the bar.
                int flags=show?0:WindowManager.LayoutParams.FLAG_FULLSCREEN;
                parent.getWindow().setFlags(flags,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                ((Spider)parent).statusBarShowing=show;
            }
        });
    }

    /**
     * Starts true and is written only on the UI thread, by SetStatusBarShowing.
     */
    private boolean statusBarShowing=true;

    public String RatingReminderMessage()
    {
        // Read once in onCreate into ratingReminderText.
        return "If you like Spider Solitaire please rate it \u2605\u2605\u2605\u2605\u2605! Thanks!";
    }
    
    public static void RatingReminder(final String url)
    {
        parent.runOnUiThread(new Runnable()
        {
            public void run()
            {
                AlertDialog reminder=new AlertDialog.Builder(parent).create();
                reminder.setMessage(ratingReminderText);
                reminder.setButton(DialogInterface.BUTTON_POSITIVE,"Rate Now",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which)
                    {
                        Url.Open(url);
                        // Both Rate Now and No Thanks tell native code not to ask again, while
                        // Remind me Later sets nothing.
                        Native.SetDontRequestRating(true);
                    }
                });
                reminder.setButton(DialogInterface.BUTTON_NEGATIVE,"No Thanks",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which)
                    {
                        Native.SetDontRequestRating(true);
                    }
                });
                reminder.setButton(DialogInterface.BUTTON_NEUTRAL,"Remind me Later",new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog,int which)
                    {
                    }
                });
                reminder.show();
            }
        });
    }
    
    /**
     * Gives the static CloseApp access to the superclass back handling, which by default finishes
     * the activity.
     */
    public void _CloseApp()
    {
        super.onBackPressed();
    }
    
    public static void CloseApp()
    {
        parent.runOnUiThread(new Runnable()
        {
            public void run()
            {
                ((Spider)parent)._CloseApp();
            }
        });
    }
    
    public String GetFlurryKey()
    {
        // Key handed to the analytics session that onStart opens.
        return "YOUR_FLURRY_API_KEY";
    }
    
    public static String GetModelString()
    {
        // Manufacturer and model joined by one space.
        return Build.MANUFACTURER+" "+Build.MODEL;
    }

    /**
     * Set in onCreate and overwritten by each new instance, so the static helpers use whichever
     * activity was created last.
     */
    private static Activity parent=null;
    private static GLSurfaceView glSurface=null;
    
    /**
     * Cached message for RatingReminder, filled in onCreate.
     */
    private static String ratingReminderText=null;

    private static OrientationListener orientation=null;
}
