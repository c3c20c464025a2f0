/*
 * On a player error, clears RadioMgr's preparing flag and returns false to report the error as
 * unhandled.
 */
package com.tormevex.etool.radio;

import io.vov.vitamio.MediaPlayer;

class ErrorListener implements MediaPlayer.OnErrorListener {

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        RadioMgr.isPreparing = false;
        return false;
    }

}
