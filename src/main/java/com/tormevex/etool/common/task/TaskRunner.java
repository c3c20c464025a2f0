package com.tormevex.etool.common.task;

import android.os.AsyncTask;

public class TaskRunner {
	/**
	 * Runs tasks side by side on the shared pool, not one after another as AsyncTask.execute
	 * would.
	 */
	public static <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
