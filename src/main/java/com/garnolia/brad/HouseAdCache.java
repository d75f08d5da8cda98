/*
 * Downloads a URL to a file path and reports success or failure to native code by request id.
 * doGet posts to the main looper, which hands the download to the static task runner. The Callable
 * turns every problem into false, and the After callback maps true and false onto FetchSucceeded
 * and FetchFailed.
 */
package com.garnolia.brad;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class HouseAdCache
{
	static AsyncSingleThreadTaskRunner taskRunner = new AsyncSingleThreadTaskRunner();
	static HouseAdCache singleton = new HouseAdCache();

	public static void FetchFailed(final long requestId) { Native.HouseAdCacheFailed(requestId); }

	public static void FetchSucceeded(final long requestId) { Native.HouseAdCacheSucceeded(requestId); }

	public static void doGet(final long requestId, final String url, final String outputPath) {
		final Handler h = new Handler(Looper.getMainLooper());

		h.post(new Runnable() {@Override public void run() {
			singleton.taskRunner.executeAsync(
					new Callable<Boolean>() {
						@Override
						public Boolean call() {
							HttpURLConnection c = null;
							InputStream is = null;
							FileOutputStream os = null;
							try {
								c = (HttpURLConnection) new URL(url).openConnection();
								c.connect();
								// A non-200 status returns false before any file is created, so no
								// empty file is left behind.
								if(c.getResponseCode() != 200) return false;
								is = c.getInputStream();
								// For a bare file name getParent returns null, and new File(null)
								// then throws; the catch turns that into a failed download.
								File parentDir = new File(new File(outputPath).getParent());
								if (!parentDir.exists()) parentDir.mkdirs();
								os = new FileOutputStream(outputPath);
								byte[] buffer = new byte[4 * 1024];
								int read;
								while ((read = is.read(buffer)) != -1) os.write(buffer, 0, read);
								os.flush();
								return true;
							} catch(Exception ignored){
								// any failure counts as a failed download
								return false;
							} finally {
								if (os != null) try { os.close(); } catch (IOException ignored) {}
								if (is != null) try { is.close(); } catch (IOException ignored) {}
								if (c != null) c.disconnect();
							}
						}
                    },
					new AsyncSingleThreadTaskRunner.After<Boolean>() {
						@Override public void after(Boolean result) {
							// check success
							if (result) FetchSucceeded(requestId);
							else FetchFailed(requestId);
						}

						@Override
						public void exception(Exception e) {
							// Reusing after(false) means an error raised outside the Callable's
							// own catch still reports failure.
							after(false);
						}
					});
			}});
	}
}
