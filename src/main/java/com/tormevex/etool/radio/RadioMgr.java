/*
 * Keeps one static Vitamio MediaPlayer for radio streams, plus a package-visible isPreparing flag.
 * play builds a fresh player for the given URL, releasing any existing one first. It sets the flag
 * before the blocking prepare call and attaches the listeners afterwards. The listener classes
 * clear the flag, and the prepared listener starts playback through start. release frees and nulls
 * the player, and startPlayService hands a Radio to RadioPlayService instead.
 */
package com.tormevex.etool.radio;

import android.content.Context;
import android.content.Intent;

import com.tormevex.etool.AppContext;

import io.vov.vitamio.MediaPlayer;

public class RadioMgr {
    private static MediaPlayer mPlayer;

    /**
     * Set by play just before prepare and cleared by the listeners or a failed prepare;
     * isPreparing() reads it together with the player's buffering state.
     */
    static boolean isPreparing = false;

    public static void start() {
        if (mPlayer != null)
            mPlayer.start();
    }

    public static boolean isPlaying() {
        return (mPlayer != null && mPlayer.isPlaying());
    }

    public static boolean isPreparing() {
        // Reports false whenever no player exists, even if the flag is still set.
        return mPlayer != null && (isPreparing || mPlayer.isBuffering());
    }

    public static void play(String url) {
        final CompletionListener completion = new CompletionListener();
        BufferingListener buffering = new BufferingListener();
        PreparedListener prepared = new PreparedListener();

        if (mPlayer == null) {
            try {
                mPlayer = new MediaPlayer(AppContext.getContext());
                mPlayer.setDataSource(url);
                isPreparing = true;
                mPlayer.prepare();
                mPlayer.setOnBufferingUpdateListener(buffering);
                mPlayer.setOnCompletionListener(completion);
                mPlayer.setOnPreparedListener(prepared);
            } catch (Exception e) {
                e.printStackTrace();
                isPreparing = false;
            }
        } else {
            try {
                // Frees the previous stream's player before a new one is built in its place.
                if (mPlayer != null)
                    mPlayer.release();
                mPlayer = new MediaPlayer(AppContext.getContext());
                mPlayer.setDataSource(url);
                isPreparing = true;
                mPlayer.prepare();
                mPlayer.setOnBufferingUpdateListener(buffering);
                mPlayer.setOnCompletionListener(completion);
                mPlayer.setOnPreparedListener(prepared);
                mPlayer.setOnErrorListener(new ErrorListener());
            } catch (Exception e) {
                isPreparing = false;
            }
        }
    }

    public static void release() {
        if (mPlayer != null) {
            mPlayer.release();
            // Nulling the player makes the next play take the first branch, and makes isPlaying
            // and isPreparing report false.
            mPlayer = null;
        }
    }

    /**
     * Passes the stream URL and the Radio itself to RadioPlayService as the extras "url" and
     * "radio".
     */
    public static void startPlayService(Context context, Radio radio) {
        Intent intent = new Intent(context, RadioPlayService.class);
        intent.putExtra("url", radio.getPlayUrl());
        intent.putExtra("radio", radio);
        context.startService(intent);
    }
}
