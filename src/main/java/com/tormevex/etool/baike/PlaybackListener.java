package com.tormevex.etool.baike;

import com.tormevex.etool.wordbook.WordbookSyncer;

class PlaybackListener implements WordbookSyncer.PlaybackListener {

	final BaikeDetailActivity activity;

	PlaybackListener(BaikeDetailActivity baikeDetailActivity) {
		activity = baikeDetailActivity;
	}

	public void playover() {
	}

	public void success() {
	}


}
