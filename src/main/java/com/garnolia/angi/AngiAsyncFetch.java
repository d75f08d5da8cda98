/*
 * Downloads a URL's body and reports the bytes, or a failure, to native code by request id.
 * doFetch posts to the main looper, which hands an HTTP GET to a fresh single-thread runner. The
 * runner posts the result back to the main thread, where after or exception calls FetchSucceeded
 * or FetchFailed, and those forward to Native.
 */
package com.garnolia.angi;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

public class AngiAsyncFetch {
	AsyncSingleThreadTaskRunner taskRunner = new AsyncSingleThreadTaskRunner();


	public static void FetchFailed(final long requestId) {
		Native.AngiFetchFailed(requestId);
	}

	public static void FetchSucceeded(final long requestId, final byte[] bytes) {
		Native.AngiFetchSucceded(requestId, bytes);
	}

	/**
	 * Each call builds its own runner, and so its own single-thread executor, so separate fetches
	 * do not queue behind each other. The runner is shut down once its one fetch has run.
	 */
	public static void doFetch(final long requestId, final String url) {
		final AngiAsyncFetch fetchManager = new AngiAsyncFetch();
		Log.i("AngiFetchManager", "Execute(" + url + ")");

		final Handler handler = new Handler(Looper.getMainLooper());

		handler.post(new Runnable() {
			@Override
			public void run() {
				fetchManager.taskRunner.executeAsync(
						new Callable<byte[]>() {
							@Override
							public byte[] call() throws Exception {
								HttpURLConnection connection = null;
								InputStream is = null;
								try {
									connection = (HttpURLConnection) new URL(url).openConnection();
									connection.connect();
									// Any status other than 200, such as 204 or 404, is thrown and
									// reaches exception, which reports failure.
									if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
										throw new Exception("Http Response Code was not OK while fetching AngiJson");
									}
									is = connection.getInputStream();
									ByteArrayOutputStream os = new ByteArrayOutputStream();
									transfer(is, os);
									return os.toByteArray();
								} finally {
									// A close error is swallowed so it cannot replace the returned
									// bytes or the exception already in flight.
									if (is != null) try {
										is.close();
									} catch (IOException ignored) {
									}
									if (connection != null) connection.disconnect();
								}
							}
						},
						new AsyncSingleThreadTaskRunner.After<byte[]>() {
							@Override
							public void after(byte[] result) {
								// A 200 response with an empty body also fails, so native code
								// never receives a zero-length array.
								if(null == result || result.length == 0)
									FetchFailed(requestId);
								else
									FetchSucceeded(requestId, result);
							}

							@Override
							public void exception(Exception e) {
								FetchFailed(requestId);
							}
						});
				// Shutting down right after queueing is allowed: the queued fetch still runs and
				// posts its callback, and only new tasks are refused.
				fetchManager.taskRunner.shutdown();
			}
		});
	}

	private static void transfer(InputStream is, OutputStream os) throws IOException {
		final byte[] buffer = new byte[4096];
		int read;

		while ((read = is.read(buffer)) != -1) {
			os.write(buffer, 0, read);
		}
	}
}
