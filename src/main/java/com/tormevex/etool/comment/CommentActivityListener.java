/*
 * Playback listener bound to a CommentActivity; both its finished and success callbacks do
 * nothing, so playback events leave the activity unchanged.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.wordbook.VoicePlayer.PlaybackListener;

class CommentActivityListener implements PlaybackListener {
   final CommentActivity activity;

   CommentActivityListener(CommentActivity activity) {
      this.activity = activity;
   }

   public void playover() {
   }

   public void success() {
   }
}
