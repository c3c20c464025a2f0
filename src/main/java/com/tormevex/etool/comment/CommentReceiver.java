/*
 * Callback that a feature registers for its source in CommentDataManager, to handle taps on a
 * comment or on the item it targets.
 */
package com.tormevex.etool.comment;

import com.tormevex.etool.listen.Comment;

public interface CommentReceiver {
	void onCommentClick(Comment comment);
	void onTargetClick(String source,Long targetId);
}
