/*
 * Once the player is prepared, clears RadioMgr's preparing flag and starts playback through
 * RadioMgr.start.
 */
package com.tormevex.etool.radio;

import io.vov.vitamio.MediaPlayer;

class PreparedListener implements MediaPlayer.OnPreparedListener {

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        RadioMgr.isPreparing = false;
        RadioMgr.start();
    }

}
