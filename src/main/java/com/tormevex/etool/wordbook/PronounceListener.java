/*
 * Playback listener that the detail screen passes to VoicePlayer.play; its success and playover
 * callbacks both do nothing.
 */
package com.tormevex.etool.wordbook;

class PronounceListener implements VoicePlayer.PlaybackListener {
    final WordBookDetailActivity activity;

    PronounceListener(WordBookDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success() {
    }

    @Override
    public void playover() {
    }
}
