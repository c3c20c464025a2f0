/*
 * Uploads a comment's attached files with a blocking HttpUploader call, meant to run off the main
 * thread. It then copies the returned file URLs into the comment. Finally it posts a
 * CommentPostRunnable to the activity's handler so that the comment itself is sent. Any failure
 * resets pendingUploads and shows the failure toast.
 */
package com.tormevex.etool.baike;

import android.text.TextUtils;

import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.util.HttpUploader;
import com.tormevex.etool.util.ToastUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

class CommentUploadTask implements Runnable {
	final BaikeDetailActivity activity;
	private final Map params;
	private final File[] files;
	private final Comment comment;

	CommentUploadTask(BaikeDetailActivity activity, Map params, File files[],
			Comment comment) {
		this.activity = activity;
		this.params = params;
		this.files = files;
		this.comment = comment;
	}

	public void run() {
		try {
			String result = HttpUploader.upload("https://filesystem.example/filesystem/file.s",
					params, files);
			JSONObject json = new JSONObject(result);
			String code = json.optString("code");
			// Any code other than the string "200", including a missing one, stops here before the
			// comment is sent.
			if (!"200".equals(code)) {
				activity.pendingUploads = 0;
				ToastUtil.show(activity.failureMessage);
				return;
			}
			// A non-empty local value only marks that an image was attached; it is replaced with
			// the server URL under file0.
			if (!TextUtils.isEmpty(comment.getImgUrl())) {
				String imageUrl = json.optString("file0");
				comment.setImgUrl(imageUrl);
			}
			if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
				String speakUrl = json.optString("file1");
				// If file1 is absent or empty, the voice URL falls back to file0.
				if(TextUtils.isEmpty(speakUrl)){
					speakUrl = json.optString("file0");
				}
				comment.setSpeakUrl(speakUrl);
			}
			
			
			// The send is posted to the handler, so postComment runs on the handler's thread, not
			// the upload thread.
			activity.handler.post(new CommentPostRunnable(this, comment));
		} catch (Exception ex) {
			ex.printStackTrace();
			// Clearing the busy count lets the user try again.
			activity.pendingUploads = 0;
			// run() is on the upload thread, so the failure toast is posted to the main thread.
			activity.handler.post(new Runnable() {
				public void run() {
					ToastUtil.show(activity.failureMessage);
				}
			});
		}
	}
}
