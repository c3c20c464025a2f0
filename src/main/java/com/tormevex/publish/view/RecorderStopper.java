/*
 * Ends a recording by calling stopTimer and then stopRecording on the recorder, in that order.
 */
package com.tormevex.publish.view;

class RecorderStopper implements Runnable {
	final PublishAudioRecorder recorder;

	RecorderStopper(PublishAudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void run() {
		recorder.stopTimer();
		recorder.stopRecording();
	}

}
