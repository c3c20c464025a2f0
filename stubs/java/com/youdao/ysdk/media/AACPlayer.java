/* Stand-in for the Youdao YSDK's AACPlayer: hands on to android.media.MediaPlayer. start() sets the
 * config's target as the data source and prepares it without blocking; once prepared it starts and
 * reports playerStarted(). Reaching the end, or stop() after start(), releases the player and
 * reports playerStopped(0); a failure releases it and reports playerException. Callbacks come on
 * the thread that called start() (its looper, else the main looper). */
package com.youdao.ysdk.media;

import android.media.MediaPlayer;

import java.io.IOException;

public class AACPlayer {
   private final AACPlayerConfig config;
   private MediaPlayer player;

   public AACPlayer(AACPlayerConfig config) {
      this.config = config;
   }

   public synchronized void start() {
      if (player != null) {
         release();
      }
      final MediaPlayer mp = new MediaPlayer();
      player = mp;
      mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
         public void onPrepared(MediaPlayer p) {
            synchronized (AACPlayer.this) {
               if (player != mp) {
                  return;
               }
               mp.start();
            }
            if (config.callback != null) {
               config.callback.playerStarted();
            }
         }
      });
      mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
         public void onCompletion(MediaPlayer p) {
            end(mp, null);
         }
      });
      mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
         public boolean onError(MediaPlayer p, int what, int extra) {
            end(mp, new IOException("cannot play " + config.target + " (what " + what + ", extra " + extra + ")"));
            return true;
         }
      });
      try {
         mp.setDataSource(config.target);
         mp.prepareAsync();
      } catch (Exception e) {
         end(mp, e);
      }
   }

   public void stop() {
      MediaPlayer mp;
      synchronized (this) {
         mp = player;
      }
      if (mp != null) {
         try {
            mp.stop();
         } catch (IllegalStateException e) {
            // still preparing: release below is enough
         }
         end(mp, null);
      }
   }

   private void end(MediaPlayer mp, Throwable error) {
      synchronized (this) {
         if (player != mp) {
            return;
         }
         release();
      }
      if (config.callback == null) {
         return;
      }
      if (error != null) {
         config.callback.playerException(error);
      } else {
         config.callback.playerStopped(0);
      }
   }

   private void release() {
      player.release();
      player = null;
   }
}
