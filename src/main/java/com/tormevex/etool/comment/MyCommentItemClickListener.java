/*
 * Opens whatever a tapped comment in the user's comment list points to. A baike comment is looked
 * up by its numeric target id and opened in BaikeDetailActivity, or a toast says the data is lost.
 * Comments from other sources go to the CommentReceiver registered for that source in
 * CommentDataManager. Nothing happens when no receiver is registered.
 */
package com.tormevex.etool.comment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.tormevex.etool.baike.Baike;
import com.tormevex.etool.baike.BaikeDetailActivity;
import com.tormevex.etool.baike.BaikeManager;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.util.ToastUtil;

class MyCommentItemClickListener implements OnItemClickListener {
	final MyCommentActivity activity;

	MyCommentItemClickListener(MyCommentActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// The tapped position is used directly as an index into activity.comments.
		Comment comment = this.activity.comments.get(position);
		if (comment != null) {
			try {
				String source = comment.getSource();
				// The source comparison ignores case, so "Baike" also takes this branch.
				if ("baike".equalsIgnoreCase(source)) {
					// Target ids are strings. A non-numeric id throws NumberFormatException, which
					// the catch below swallows, so the tap does nothing.
					Baike baike = BaikeManager.getInstance().findByArticleId(Long.parseLong(comment.getTargetId()));
					if (baike != null) {
						BaikeDetailActivity.open(baike, this.activity);
					} else {
						ToastUtil.show("该数据已丢失 ");
					}
				} else {
					CommentReceiver receiver = CommentDataManager.getInstance().getHandler(source);
					if (receiver != null) {
						receiver.onCommentClick(comment);
					}
				}
			} catch (NumberFormatException e) {
			}

		}
	}
}
