package com.garnolia.angi;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One runner runs its tasks one at a time in submission order; results and exceptions are always
 * delivered on the main thread.
 */
public class AsyncSingleThreadTaskRunner {
	public interface After<R> {
		void after(R result);
		void exception(Exception e);
	}

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());

	/*
		Runs the task on the background thread and posts its result or exception to the main thread.
	*/
	public <R> void executeAsync(Callable<R> task, AsyncSingleThreadTaskRunner.After<R> callback) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				// Only Exception is caught; an Error thrown by the task reaches neither callback.
				try {
					final R result = task.call();
					handler.post(new Runnable() {
						@Override
						public void run() {
							callback.after(result);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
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
}
