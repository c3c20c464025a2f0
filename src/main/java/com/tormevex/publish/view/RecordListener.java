package com.tormevex.publish.view;

/**
 * Told when playback of the recorded take starts or stops.
 */
public interface RecordListener {
	void onPlayStart();

	void onPlayStop();
}
