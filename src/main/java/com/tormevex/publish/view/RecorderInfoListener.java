/*
 * Recorder info listener that logs the info code at error level under the tag "recorder" and
 * ignores extra.
 */
package com.tormevex.publish.view;

import android.util.Log;

import com.youdao.ysdk.audiorecord.AudioRecord;

class RecorderInfoListener implements AudioRecord.OnInfoListener {
	final PublishAudioRecorder recorder;

	RecorderInfoListener(PublishAudioRecorder recorder) {
		this.recorder = recorder;
	}

	@Override
	public void onInfo(int what, int extra) {
		Log.e("recorder", what + "");
	}
}
