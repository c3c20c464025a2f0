/* Stand-in for the Youdao YSDK's AACPlayerConfig: what AACPlayer plays (a URL when online, else a
 * file path) and whom it reports to. */
package com.youdao.ysdk.media;

public class AACPlayerConfig {
   final String target;
   final boolean online;
   AACPlayerCallback callback;

   public AACPlayerConfig(String target, boolean online) {
      this.target = target;
      this.online = online;
   }

   public void setPlayerCallback(AACPlayerCallback callback) {
      this.callback = callback;
   }
}
