/*
 * Clears RadioMgr's preparing flag when the player reports that the stream has finished.
 */
package com.tormevex.etool.radio;

import io.vov.vitamio.MediaPlayer;

class CompletionListener implements MediaPlayer.OnCompletionListener {

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        RadioMgr.isPreparing = false;
    }

}
