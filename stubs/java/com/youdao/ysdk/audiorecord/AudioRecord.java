/* Stand-in for the Youdao YSDK's AudioRecord: holds the recorder's info callback. */
package com.youdao.ysdk.audiorecord;

public final class AudioRecord {
   /** what passed to onInfo when a take reaches the recorder's maximum time and is ended. */
   public static final int INFO_MAX_DURATION_REACHED = 800;

   private AudioRecord() {
   }

   public interface OnInfoListener {
      void onInfo(int what, int extra);
   }
}
