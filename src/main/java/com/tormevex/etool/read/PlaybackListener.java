package com.tormevex.etool.read;

import com.tormevex.etool.wordbook.WordbookSyncer;

/**
 * Playback callbacks that are accepted and ignored.
 */
class PlaybackListener implements WordbookSyncer.PlaybackListener {
    final ReadBrowserActivity activity;

    PlaybackListener(ReadBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void playover() {
    }

    @Override
    public void success() {
    }
}
