/*
 * Runs a listener's work on a background thread through an AsyncTask started by TaskRunner,
 * calling background() there and postExecute() afterwards on the main thread when the task was not
 * cancelled.
 */
package com.tormevex.etool.listen;

import android.os.AsyncTask;
import android.util.Log;

import com.tormevex.etool.common.task.TaskRunner;

public class PlayThreadHelper {

	public static void startPlay(SuccessListener listener) {
		try {
			TaskRunner.execute(new PlayTask(listener), new Void[0]);
		} catch (Exception e) {
			// A failure to start the task is only logged, so the listener then gets neither
			// callback.
			Log.d("playthreadhelper", "fail to fetch data: " , e);
		}
	}

	static class PlayTask extends AsyncTask<Void, Void, Void> {
		
		private SuccessListener listener;

		public PlayTask(SuccessListener listener) {
			this.listener = listener;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (isCancelled()) {
				onCancelled();
			} else {
				listener.postExecute();
			}
		}

		@Override
		protected void onCancelled() {

		}

		@Override
		protected Void doInBackground(Void... params) {
			listener.background();
			return null;
		}
	}

	public static interface SuccessListener {
		public void background();
		public void postExecute();
	}

}
