/* Stand-in for Vitamio's io.vov.vitamio.MediaPlayer (not served by any registry): hands on to
 * android.media.MediaPlayer. As in Vitamio, events reach the listeners through a handler on the
 * creating thread's looper (else the main looper), so a listener set right after a synchronous
 * prepare() still hears onPrepared. The listeners receive this (Vitamio) MediaPlayer. */
package io.vov.vitamio;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class MediaPlayer {
   private final android.media.MediaPlayer player = new android.media.MediaPlayer();
   private final Handler handler;
   private volatile boolean buffering;
   private OnPreparedListener onPrepared;
   private OnBufferingUpdateListener onBufferingUpdate;
   private OnCompletionListener onCompletion;
   private OnErrorListener onError;

   public MediaPlayer(Context context) {
      Looper looper = Looper.myLooper();
      handler = new Handler(looper != null ? looper : Looper.getMainLooper());
      player.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
         public void onPrepared(android.media.MediaPlayer mp) {
            post(new Runnable() {
               public void run() {
                  if (onPrepared != null) {
                     onPrepared.onPrepared(MediaPlayer.this);
                  }
               }
            });
         }
      });
      player.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
         public void onBufferingUpdate(android.media.MediaPlayer mp, final int percent) {
            post(new Runnable() {
               public void run() {
                  if (onBufferingUpdate != null) {
                     onBufferingUpdate.onBufferingUpdate(MediaPlayer.this, percent);
                  }
               }
            });
         }
      });
      player.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
         public void onCompletion(android.media.MediaPlayer mp) {
            post(new Runnable() {
               public void run() {
                  if (onCompletion != null) {
                     onCompletion.onCompletion(MediaPlayer.this);
                  }
               }
            });
         }
      });
      player.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
         public boolean onError(android.media.MediaPlayer mp, final int what, final int extra) {
            post(new Runnable() {
               public void run() {
                  // As on the platform, an unhandled error ends the play through onCompletion.
                  boolean handled = onError != null && onError.onError(MediaPlayer.this, what, extra);
                  if (!handled && onCompletion != null) {
                     onCompletion.onCompletion(MediaPlayer.this);
                  }
               }
            });
            return true;
         }
      });
      player.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
         public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
            if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_START) {
               buffering = true;
            } else if (what == android.media.MediaPlayer.MEDIA_INFO_BUFFERING_END) {
               buffering = false;
            }
            return false;
         }
      });
   }

   private void post(Runnable event) {
      handler.post(event);
   }

   public void setDataSource(String path) throws IOException {
      player.setDataSource(path);
   }

   public void prepare() throws IOException {
      player.prepare();
   }

   public void start() {
      player.start();
   }

   public boolean isPlaying() {
      return player.isPlaying();
   }

   /** True while playback waits for more data (between the platform's buffering start and end). */
   public boolean isBuffering() {
      return buffering;
   }

   public void release() {
      handler.removeCallbacksAndMessages(null);
      buffering = false;
      player.release();
   }

   public void setOnPreparedListener(OnPreparedListener listener) {
      onPrepared = listener;
   }

   public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
      onBufferingUpdate = listener;
   }

   public void setOnCompletionListener(OnCompletionListener listener) {
      onCompletion = listener;
   }

   public void setOnErrorListener(OnErrorListener listener) {
      onError = listener;
   }

   public interface OnPreparedListener {
      void onPrepared(MediaPlayer mp);
   }

   public interface OnBufferingUpdateListener {
      void onBufferingUpdate(MediaPlayer mp, int percent);
   }

   public interface OnCompletionListener {
      void onCompletion(MediaPlayer mp);
   }

   public interface OnErrorListener {
      boolean onError(MediaPlayer mp, int what, int extra);
   }
}
