/*
 * Downloads a URL off the main thread and reports either the body bytes or a failure to native
 * code, keyed by the caller's request id. doFetch posts to the main looper, which hands a blocking
 * HTTP Callable to a fresh AsyncSingleThreadTaskRunner. The runner's After callback comes back on
 * the main thread and calls FetchSucceeded or FetchFailed. A thrown exception, a non-200 status
 * and an empty body all end in FetchFailed.
 */
package com.garnolia.bb;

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

public class AsyncFetch {

    // Implemented in native code.
    private static native void ImplFetchFailed(long callbackId);
    private static native void ImplFetchSucceeded(long callbackId, byte[] result);

    public static void FetchFailed(long callbackId){
        ImplFetchFailed(callbackId);
    }
    public static void FetchSucceeded(long callbackId, byte[] result){
        ImplFetchSucceeded(callbackId, result);
    }



    /**
     * Each call creates its own fetcher and so its own single-thread runner, which means requests
     * never queue behind one another. The runner is shut down once its one fetch has run, so its
     * thread ends. Both callbacks run on the main thread.
     */
    public static void doFetch(long requestId, String url){
            final AsyncFetch fetcher = new AsyncFetch();
            Log.i("FetchManager", "Execute(" + url + ")");
            // Posting to the main looper means executeAsync and shutdown run on the main thread
            // whatever thread called doFetch; the download itself still happens on the runner's
            // worker thread.
            android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fetcher.taskRunner.executeAsync(new Callable<byte[]>() {
                        @Override
                        public byte[] call() throws Exception {
                            HttpURLConnection connection = null;
                            InputStream is = null;

                            try {
                                URL target = new URL(url);
                                connection = (HttpURLConnection) target.openConnection();

                                connection.connect();

                                // Only status 200 passes. A 404 or a 204, for example, throws
                                // here, and the runner routes that to exception() and so to
                                // FetchFailed.
                                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                                    throw new Exception("Http Response Code was not OK while fetching AngiJson");
                                }


                                // download the file
                                is = connection.getInputStream();

                                ByteArrayOutputStream buffer = new ByteArrayOutputStream();

                                transfer(is, buffer);

                                return buffer.toByteArray();
                            } finally {
                                try {
                                    if (null != is) {
                                        is.close();
                                    }
                                } catch (IOException ignored) {
                                }

                                if (connection != null) {
                                    connection.disconnect();
                                }
                            }
                        }
                    }, new AsyncSingleThreadTaskRunner.After<byte[]>() {
                        @Override
                        public void after(byte[] resultBytes) {
                            // A 200 response with an empty body is reported as a failure, not as a
                            // success with zero bytes.
                            if (resultBytes == null || resultBytes.length == 0) {
                                FetchFailed(requestId);
                                return;
                            }
                            FetchSucceeded(requestId, resultBytes);
                        }

                        @Override
                        public void exception(Exception e) {
                            FetchFailed(requestId);
                        }
                    });
                    // Shutting down right after submitting still lets the queued fetch run, after
                    // which the worker thread ends and no idle thread is left behind.
                    fetcher.taskRunner.shutdown();
                }
            });
        }

    /**
     * Copies until read returns -1, writing only the count each read reports. A 10000-byte body
     * read in full chunks goes as 4096, 4096 and 1808 bytes. Neither stream is closed here;
     * doFetch's finally block closes the input.
     */
    private static void transfer(InputStream in, OutputStream out) throws IOException
    {
        int bufferSize = 4096;
        byte[] buf = new byte[bufferSize];
        while(true){
            int amount = in.read(buf);

            if(amount == -1)
                break;

            out.write(buf, 0, amount);
        }

    }


    AsyncSingleThreadTaskRunner taskRunner = new AsyncSingleThreadTaskRunner();

}
