package com.tormevex.etool.wordbook;

import android.media.MediaPlayer;

/**
 * Plays a pronunciation URL. The screens call it as play, playAudio or sync; all three play. A new
 * play ends the one before it. The listener hears success() once the sound starts and playover()
 * when it ends.
 */
public class VoicePlayer {

    private static Session session;

    public interface PlaybackListener {
        void success();

        void playover();
    }

    public static synchronized void play(String url, PlaybackListener listener) {
        if (session != null) {
            session.release();
        }
        session = new Session(listener);
        session.start(url);
    }

    public static void playAudio(String url, PlaybackListener listener) {
        play(url, listener);
    }

    public static void sync(String url, PlaybackListener listener) {
        play(url, listener);
    }

    /**
     * One play of one URL on its own MediaPlayer. A URL that cannot be played is dropped without
     * notice, as WordBookSettings.play does.
     */
    static class Session implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
        final PlaybackListener listener;
        private final MediaPlayer player = new MediaPlayer();

        Session(PlaybackListener listener) {
            this.listener = listener;
        }

        void start(String url) {
            player.setOnPreparedListener(this);
            player.setOnErrorListener(this);
            player.setOnCompletionListener(new MediaCompletionListener(this));
            try {
                player.setDataSource(url);
                player.prepareAsync();
            } catch (Exception e) {
                release();
            }
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
            if (listener != null) {
                listener.success();
            }
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            release();
            return true;
        }

        void release() {
            player.release();
        }
    }
}
