/*
 * Opens URIs through ACTION_VIEW intents on the UI thread, and sends GET or POST requests whose
 * string response goes to a native function pointer on the GL thread. Init must run first, since
 * every path reads parentActivity. When both a filename and content are given, the text is saved
 * to the external cache and attached as EXTRA_STREAM. When no app can handle the intent, the
 * support site opens instead.
 */
package com.garnolia.bb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class Url {
	private static final String TAG = "Url";
	
	private static Intent GetEmailIntentSelector(){
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("mailto:"));
		return intent;
	}

	public static void Init(Activity parentActivity_){
		parentActivity = parentActivity_;
	}
	
	/**
	 * Both request methods share MakeRequest, and the function pointer receives the response body
	 * only on success.
	 */
	public static void MakeGetRequest(String urlToFetch, long functionPointer){
		MakeRequest(urlToFetch, Request.Method.GET, functionPointer);
	}
	
	public static void MakePostRequest(String urlToFetch, long functionPointer){
		MakeRequest(urlToFetch, Request.Method.POST, functionPointer);
	}
	
	private static void MakeRequest(String urlToFetch, int method, final long functionPointer){
        // One request queue, made on the first request, serves every later one.
        if (queue == null) {
            queue = Volley.newRequestQueue(parentActivity.getApplicationContext());
        }
        // Volley delivers the response on the main thread, so the runnable below moves it to the
        // GL thread before native code sees it.
        StringRequest stringRequest = new StringRequest(method, urlToFetch, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                    	Log.d(TAG, "Response is: " + response);
                    	ThreadHelper.runJavaOnGLThread(new Runnable(){
							@Override
							public void run() {
								// This goes through Core's synchronized native function, so it
								// shares Core.class's lock.
								Core.CallCppStringFunction(functionPointer, response);
							}
                    	});
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });
        
        queue.add(stringRequest);
	}
	
	public static void Open(String where){
		OpenWithOptionalAttachment( where, null, null );
	}
	
	private static void OpenSupportSite(){

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse("https://support-site.example/support/"));
		safedk_Activity_startActivity(parentActivity, i);
	}
	
	public static void OpenWithAttachment( String where, String filename, String content ) {
		OpenWithOptionalAttachment( where, filename, content );
	}
	
	private static void OpenWithOptionalAttachment( final String where, final String filename, final String content ) {
		parentActivity.runOnUiThread(new Runnable(){
			public void run() {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(where));

				// If either value is null, or the save fails, the intent still opens, with no
				// attachment.
				if ( filename != null && content != null ) {
					File attachment = SaveTextFileToExternalCache( filename, content );
					if ( attachment != null && attachment.exists() ) {
						i.putExtra( Intent.EXTRA_STREAM, Uri.fromFile( attachment ) );
					}
				}
				
				try {
					safedk_Activity_startActivity(parentActivity, i);
				} catch(ActivityNotFoundException exception){
					OpenSupportSite();
				}
			}
		});
	}

	/**
	 * Returns null when the directory is missing or not writable or the write fails. A file with the same
	 * name is overwritten, and content is encoded with the platform default charset.
	 */
	private static File SaveTextFileToExternalCache( String filename, String content ) {
		File dir = parentActivity.getExternalCacheDir();
		if ( dir == null || !dir.canWrite() ) {
			return null;
		}

		File output = new File( dir, filename );

		// try-with-resources closes the stream after a write, whether or not the write failed.
		// FileNotFoundException is caught before IOException because, as its subclass, it must
		// come first to compile.
		try ( FileOutputStream fos = new FileOutputStream( output.getAbsolutePath() ) ) {
			fos.write( content.getBytes() );
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		return output;
	}

    public static void safedk_Activity_startActivity(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        // A null intent is dropped after the log line and not passed on.
        if (intent == null)return;
        activity.startActivity(intent);
    }
	
	private static Activity parentActivity;
	private static RequestQueue queue;
}
