/*
 * Runs Callables one at a time on a single worker thread and posts each outcome to the main thread
 * through an After callback.
 */
package com.garnolia.bb;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncSingleThreadTaskRunner {
    /**
     * For each task, after() receives the returned value, or exception() receives the Exception
     * the task threw; both run on the main thread.
     */
    public interface After<R> {
        void after(R result);
        void exception(Exception ex);
    }

    /**
     * With a single thread, tasks run in the order they were submitted and never two at once.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public <R> void executeAsync(final Callable<R> task, final After<R> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Errors that are not Exceptions are not caught here, so neither callback runs
                    // for them.
                    final R result = task.call();

                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    callback.after(result);
                                }
                            });

                } catch (final Exception e) {
                    handler.post(
                            new Runnable() {
                                @Override
                                public void run() {
                                    callback.exception(e);
                                }
                            });
                }
            }
        });
    }

    /** Lets the tasks already given run, then ends the worker thread. */
    public void shutdown() {
        executor.shutdown();
    }
};
