/*
 * Clears RadioMgr's preparing flag whenever the player reports buffering progress.
 */
package com.tormevex.etool.radio;

import io.vov.vitamio.MediaPlayer;

class BufferingListener implements MediaPlayer.OnBufferingUpdateListener {

    @Override
    public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {
        RadioMgr.isPreparing = false;
    }

}
