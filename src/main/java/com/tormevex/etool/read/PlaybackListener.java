/*
 * Receives VoicePlayer playback callbacks for ReadBrowserActivity; both playover and success do
 * nothing.
 */
package com.tormevex.etool.read;

import com.tormevex.etool.wordbook.VoicePlayer;

class PlaybackListener implements VoicePlayer.PlaybackListener {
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
