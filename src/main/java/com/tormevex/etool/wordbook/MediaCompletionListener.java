package com.tormevex.etool.wordbook;

import android.media.MediaPlayer;

/**
 * Forwards playback completion to the session's listener, if one is set.
 */
class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer.Session host;

    MediaCompletionListener(VoicePlayer.Session session) {
        host = session;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        if (host.listener != null) {
            host.listener.playover();
        }
    }
}
