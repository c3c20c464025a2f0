/* Stand-in for the Youdao YSDK's AudioRecorder. The microphone is a device, so this is a plain
 * stand-in: start() creates (or empties) the file at the Builder's path, stop() fills it with a
 * take as long as the time between the two, as silent AAC-LC (ADTS, 16 kHz mono), so the take can
 * be played and uploaded. A take that reaches the maximum time is ended by the recorder itself and
 * reported through OnInfoListener.onInfo(AudioRecord.INFO_MAX_DURATION_REACHED, 0) on the main
 * thread; a later stop() then does nothing. */
package com.youdao.ysdk.audiorecord;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class AudioRecorder {
   private static final int SAMPLE_RATE = 16000;
   private static final int SAMPLE_RATE_INDEX = 8; // ADTS sampling_frequency_index of 16000 Hz
   private static final int SAMPLES_PER_FRAME = 1024;
   /* One raw AAC-LC frame of silence: a single_channel_element whose long window has max_sfb 0
    * (no spectral data, global_gain 160), then the END element, byte aligned. */
   private static final byte[] SILENT_FRAME = {0x01, 0x40, 0x20, 0x07};

   private final String path;
   private final AudioRecord.OnInfoListener infoListener;
   private final int maxTime;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private long startedAt = -1;

   private final Runnable maxTimeReached = new Runnable() {
      public void run() {
         synchronized (AudioRecorder.this) {
            if (startedAt < 0) {
               return;
            }
            finish(maxTime);
         }
         if (infoListener != null) {
            infoListener.onInfo(AudioRecord.INFO_MAX_DURATION_REACHED, 0);
         }
      }
   };

   private AudioRecorder(Builder builder) {
      this.path = builder.path;
      this.infoListener = builder.infoListener;
      this.maxTime = builder.maxTime;
   }

   public synchronized void start() throws IOException {
      if (startedAt >= 0) {
         stop();
      }
      File file = new File(path);
      File dir = file.getParentFile();
      if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
         throw new IOException("cannot create " + dir);
      }
      new FileOutputStream(file).close();
      startedAt = SystemClock.elapsedRealtime();
      if (maxTime > 0) {
         handler.postDelayed(maxTimeReached, maxTime);
      }
   }

   public synchronized void stop() {
      if (startedAt < 0) {
         return;
      }
      long length = SystemClock.elapsedRealtime() - startedAt;
      finish(maxTime > 0 ? Math.min(length, maxTime) : length);
   }

   private void finish(long lengthMillis) {
      startedAt = -1;
      handler.removeCallbacks(maxTimeReached);
      long frames = Math.max(1, (lengthMillis * SAMPLE_RATE + SAMPLES_PER_FRAME * 1000L - 1) / (SAMPLES_PER_FRAME * 1000L));
      byte[] frame = adtsFrame(SILENT_FRAME);
      try (OutputStream out = new BufferedOutputStream(new FileOutputStream(path))) {
         for (long i = 0; i < frames; i++) {
            out.write(frame);
         }
      } catch (IOException e) {
         Log.w("AudioRecorder", "cannot write the take to " + path, e);
      }
   }

   /* A 7-byte ADTS header (MPEG-4, no CRC, AAC LC, 16 kHz, one channel) followed by the raw frame. */
   private static byte[] adtsFrame(byte[] raw) {
      int length = 7 + raw.length;
      byte[] frame = new byte[length];
      frame[0] = (byte) 0xFF;
      frame[1] = (byte) 0xF1;
      frame[2] = (byte) ((1 << 6) | (SAMPLE_RATE_INDEX << 2));
      frame[3] = (byte) ((1 << 6) | (length >> 11));
      frame[4] = (byte) (length >> 3);
      frame[5] = (byte) (((length & 7) << 5) | 0x1F);
      frame[6] = (byte) 0xFC;
      System.arraycopy(raw, 0, frame, 7, raw.length);
      return frame;
   }

   public static class Builder {
      private final String path;
      private AudioRecord.OnInfoListener infoListener;
      private int maxTime;

      public Builder(String path) {
         this.path = path;
      }

      public Builder setOnInfoListener(AudioRecord.OnInfoListener listener) {
         this.infoListener = listener;
         return this;
      }

      /** The longest take in milliseconds; 0 means no limit. */
      public Builder setMaxTime(int millis) {
         this.maxTime = millis;
         return this;
      }

      public AudioRecorder create() {
         return new AudioRecorder(this);
      }
   }
}
