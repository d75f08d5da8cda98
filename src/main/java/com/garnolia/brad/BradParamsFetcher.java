/*
 * Fetches a JSON parameters document over HTTP and hands the text, or a failure, to native code.
 * GetJsonDocument posts to the main looper, which passes the download to the static task runner
 * shared by every call. The After callback then picks Fetched or FetchFailed, and both forward to
 * Native.
 */
package com.garnolia.brad;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class BradParamsFetcher
{
	/**
	 * Static, so every request goes to this one runner instance.
	 */
	static final AsyncSingleThreadTaskRunner taskRunner = new AsyncSingleThreadTaskRunner();

	private static BradParamsFetcher singleton = new BradParamsFetcher();

	public static void GetJsonDocument(final String url)
	{
		Log.i("BradParamsFetcher", "GetJsonDocument(" + url + ")");

		final Handler h = new Handler(Looper.getMainLooper());

		h.post(new Runnable() {
			@Override
			public void run() {
				singleton.taskRunner.executeAsync(
						new Callable<String>() {
							@Override
							public String call() throws Exception {
								HttpURLConnection c = null;
								InputStream is = null;
								try {
									c = (HttpURLConnection) new URL(url).openConnection();
									c.connect();
									// Any status other than 200 throws, which routes to exception
									// and so to FetchFailed.
									if(c.getResponseCode() != 200)
									{
										throw new Exception("Http Response Code was not OK while fetching BradParams");
									}
									is = c.getInputStream();
									byte[] buffer = new byte[4 * 1024];
									int read;
									// All bytes are gathered first and decoded once with the platform
									// default charset, so no character is split between chunks.
									ByteArrayOutputStream doc = new ByteArrayOutputStream();
									while ((read = is.read(buffer)) != -1) {
										doc.write(buffer, 0, read);
									}
									return doc.toString();
								} finally {
									if (is != null) try {
										is.close();
									} catch (IOException ignored) {
									}
									if (c != null) c.disconnect();
								}
							}
						},
						new AsyncSingleThreadTaskRunner.After<String>() {
							@Override
							public void after(String result) {
								// An empty body counts as a failure too. A good document is passed
								// on with the request URL as its second argument.
								if (result == null || result.isEmpty()) {
									FetchFailed();
								} else {
									Fetched(result, url);
								}
							}

							@Override
							public void exception(Exception e) {
								FetchFailed();
							}
						});
			}
		});
	}

	public static void FetchFailed()
	{
		Log.i("BradParamsFetcher", "FetchFailed");
		Native.BradParamsFetchFailed();
	}

	public static void Fetched(String document, String param)
	{
		Log.i("BradParamsFetcher", "Fetched");
		Native.BradParamsFetched(document, param);
	}
}
