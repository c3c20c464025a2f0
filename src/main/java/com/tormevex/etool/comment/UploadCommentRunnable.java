/*
 * Uploads a comment's attached image and audio files on a background thread, then replaces the
 * comment's local paths with the URLs the server returns and passes the comment to
 * CommentActivity.addComment. A response code other than "200", or any exception, resets
 * uploadCount and shows failTip without posting.
 */
package com.tormevex.etool.comment;

import android.text.TextUtils;

import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.util.HttpUploader;
import com.tormevex.etool.util.ToastUtil;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

class UploadCommentRunnable implements Runnable {
    final CommentActivity activity;
    private final Map params;
    private final File[] files;
    private final Comment comment;

    UploadCommentRunnable(CommentActivity activity, Map map, File[] file, Comment bean) {
        this.activity = activity;
        this.params = map;
        this.files = file;
        this.comment = bean;
    }

    @Override
    public void run() {
        String response;
        try {
            response = HttpUploader.upload("https://upload.example/filesystem/file.s", params, files);
            JSONObject jsonObject = new JSONObject(response);
            // The code field is compared as a string; optString gives an empty string for a
            // missing field, so that counts as failure.
            if (!"200".equals(jsonObject.optString("code"))) {
                activity.uploadCount = 0;
                ToastUtil.show(activity.failTip);
                return;
            } else {
                if (!TextUtils.isEmpty(comment.getImgUrl())) {
                    // The image is always the first file sent, so its URL is under file0.
                    String picImage = jsonObject.optString("file0");
                    comment.setImgUrl(
                            picImage);
                }
                if (!TextUtils.isEmpty(comment.getSpeakUrl())) {
                    // Audio is files[1] when an image was attached and files[0] otherwise; with
                    // audio alone, file1 is empty and the URL is read from file0.
                    String speakurl = jsonObject.optString("file1");
                    if (TextUtils.isEmpty(speakurl)) {
                        speakurl = jsonObject.optString("file0");
                    }
                    comment.setSpeakUrl(
                            speakurl);
                }
                // addComment posts the insert to the main thread.
                activity.addComment(comment);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Reset first so a later send is not blocked.
            activity.uploadCount = 0;
            // run() is on the upload thread, so the failure toast is shown on the main thread.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.show(activity.failTip);
                }
            });
        }
    }
}
