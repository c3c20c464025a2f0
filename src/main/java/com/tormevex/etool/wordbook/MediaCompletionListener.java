/*
 * Forwards a MediaPlayer's end of playback to the playover callback of the listener held by a
 * VoicePlayer session, and skips the call when that session has no listener.
 */
package com.tormevex.etool.wordbook;

import android.media.MediaPlayer;

class MediaCompletionListener implements MediaPlayer.OnCompletionListener {
    final VoicePlayer.Session session;

    MediaCompletionListener(VoicePlayer.Session session) {
        this.session = session;
    }

    @Override
    public void onCompletion(MediaPlayer mediaplayer) {
        if (session.listener != null) {
            session.listener.playover();
        }
    }
}
