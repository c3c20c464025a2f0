package com.tormevex.etool.cropper;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;

/**
 * Runs a job on a worker thread behind a progress dialog that cannot be cancelled; the dialog is
 * dismissed on the handler's thread when the job ends.
 */
class DialogHelper {

	static void startBackgroundJob(Activity activity, String title, String message, Runnable job, Handler handler) {
		// The dialog is indeterminate and cannot be cancelled, so Back cannot close it while the
		// job runs.
		ProgressDialog dialog = ProgressDialog.show(activity, title, message, true, false);
		new Thread(new BackgroundJob(job, dialog, handler)).start();
	}

	private static class BackgroundJob implements Runnable {
		private final Runnable job;
		private final ProgressDialog dialog;
		private final Handler handler;

		BackgroundJob(Runnable job, ProgressDialog dialog, Handler handler) {
			this.job = job;
			this.dialog = dialog;
			this.handler = handler;
		}

		public void run() {
			try {
				job.run();
			} finally {
				handler.post(new Runnable() {
					public void run() {
						// The dialog may already be gone with its window by the time this runs.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				});
			}
		}
	}
}
