/*
 * Runnable that advances a shared per-second counter, stores the elapsed time in the recorder as
 * milliseconds, and asks the recorder's handler to update the progress, or to stop recording at
 * the limit.
 */
package com.tormevex.publish.view;

import java.util.concurrent.atomic.AtomicInteger;

class RecordTimer implements Runnable {
	final PublishAudioRecorder recorder;

	private final AtomicInteger counter;

	RecordTimer(PublishAudioRecorder recorder, AtomicInteger counter) {
		this.recorder = recorder;
		this.counter = counter;
	}

	@Override
	public void run() {
		// getAndIncrement returns the value before the increment, so the first run reports 0 ms;
		// the sixth run sees 5 and stores 5000.
		int seconds = counter.getAndIncrement();
		recorder.setRecordLengthMillis(seconds * 1000);
		// stop after 120 seconds, otherwise just update the length
		if (seconds == 120L) {
			recorder.handler.sendEmptyMessage(0);
		} else {
			recorder.handler.sendEmptyMessage(1);
		}
	}

}
