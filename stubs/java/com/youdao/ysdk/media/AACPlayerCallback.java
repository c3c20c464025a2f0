/* Stand-in for the Youdao YSDK's AACPlayerCallback: what AACPlayer reports. */
package com.youdao.ysdk.media;

public interface AACPlayerCallback {
   void playerStarted();

   /** The play ended, by stop() or by reaching the end; the argument is 0. */
   void playerStopped(int perf);

   void playerPCMFeedBuffer(boolean isPlaying, int audioBufferSizeMs, int audioBufferCapacityMs);

   void playerException(Throwable t);
}
