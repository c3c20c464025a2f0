/*
 * Handles the two codes sent by RecordTimer on the handler's thread: 1 refreshes the progress with
 * the recorded length in seconds, and 0 does the same and then stops recording.
 */
package com.tormevex.publish.view;

import android.os.Handler;
import android.os.Message;

class RecorderHandler extends Handler {
	final PublishAudioRecorder recorder;

	RecorderHandler(PublishAudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// The progress is updated before stopping, so the final length is shown.
			recorder.updateProgress(recorder.toSeconds(recorder.getRecordLengthMillis()));
			recorder.stopRecording();
			break;
		case 1:
			recorder.updateProgress(recorder.toSeconds(recorder.getRecordLengthMillis()));
			break;
		}
	}

}
