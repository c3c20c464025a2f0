/*
 * Uploads a comment's files to the file server. On success it replaces the comment's image and
 * audio references with the URLs returned in the JSON reply, then hands the comment to the
 * activity's postBean. Any non-200 code or exception resets the activity's uploadCount to 0 and
 * shows its failTips message.
 */
package com.tormevex.etool.comment;

import android.text.TextUtils;

import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.util.HttpUploader;
import com.tormevex.etool.util.ToastUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

class CommentUploadTask implements Runnable {
	final SuperCommentActivity activity;
	private final Map params;
	private final File[] files;
	private final Comment comment;

	CommentUploadTask(SuperCommentActivity activity, Map params, File[] files, Comment comment) {
		this.activity = activity;
		this.params = params;
		this.files = files;
		this.comment = comment;
	}

	public void run() {
		try {
			// Blocks until the server answers. The reply must be JSON whose code field, read as a
			// string, is "200" for success.
			String resultStr = HttpUploader.upload("https://files.example/filesystem/file.s", this.params, this.files);
			JSONObject resultObj = new JSONObject(resultStr);
			if (!"200".equals(resultObj.optString("code"))) {
				// Resetting uploadCount to 0 lets the user send the post again.
				this.activity.uploadCount = 0;
				ToastUtil.show(this.activity.failTips);
				return;
			}
			// A non-empty image reference means an image was part of the upload; its stored URL
			// comes back as file0.
			if (!TextUtils.isEmpty(comment.getImgUrl())) {
				String imgUrl = resultObj.optString("file0");
				this.comment.setImgUrl(imgUrl);
			}
			if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
				String speakUrl = resultObj.optString("file1");
				// Audio is read from file1, falling back to file0 when file1 is missing or empty.
				if (TextUtils.isEmpty(speakUrl)) {
					speakUrl = resultObj.optString("file0");
				}
				this.comment.setSpeakUrl(speakUrl);
			}
			// Reached only after a 200 code, with the comment now carrying the server's URLs.
			this.activity.postBean(comment);
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.uploadCount = 0;
			// run() is on the upload thread, so the failure toast is shown on the main thread.
			this.activity.runOnUiThread(new Runnable() {
				public void run() {
					ToastUtil.show(activity.failTips);
				}
			});
		}

	}
}
