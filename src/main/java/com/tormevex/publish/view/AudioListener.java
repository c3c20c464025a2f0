package com.tormevex.publish.view;

/**
 * Told when a voice take starts, stops or is thrown away.
 */
public interface AudioListener {
	void onRecordStart();

	void onRecordStop();

	void onRecordCancel();
}
