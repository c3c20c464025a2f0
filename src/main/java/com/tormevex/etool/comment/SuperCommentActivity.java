/*
 * Base activity that adds a top-level comment composer to a screen; there are no replies. doReply
 * copies text, image and audio from the composer, and publishComment builds a Comment.
 * postComments then either starts CommentUploadTask on a new thread when files are attached or
 * calls postBean, which inserts through CommentDataManager with SuperCommentPostListener. Camera
 * or gallery images are cropped into the image file and attached only after the crop finishes.
 */
package com.tormevex.etool.comment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.publish.util.BitmapUtils;
import com.tormevex.publish.view.ImageSelectListener;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.publish.view.ReplyListener;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * A base for screens that post top-level comments. Subclasses supply getSource and getTargetId and
 * must call initPublishView after setContentView, before any key or image callback.
 */
public abstract class SuperCommentActivity extends EToolActivity implements ImageSelectListener, ReplyListener {
    protected PublishReplyView publishView = null;
    private String comment = "";
    private File mainImage = null;
    private File audio = null;
    /**
     * doReply resets these toast texts before every send.
     */
    String tips = "发布成功";
    String failTips = "发布失败";
    /**
     * Number of files in the pending upload; postComments refuses new sends while it is above
     * zero. Only a post with files raises it, so a text-only post leaves it at 0.
     */
    protected int uploadCount = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;
    /**
     * Fixed path for camera output and crops; every new photo overwrites it.
     */
    protected File image;
    private String source;
    private long time;
    private Handler commentHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, so subclasses must call super.onCreate before any image callback
        // can use it.
        image = new File(BitmapUtils.getImageDir(this), BitmapUtils.getImageFileName());
        commentHandler = new Handler();
    }

    /**
     * Finds replyView in the current layout, so setContentView must come first, and makes the
     * composer visible. The source argument is stored, while posts take their source from
     * getSource.
     */
    public void initPublishView(String source) {
        // publish
        publishView = (PublishReplyView) findViewById(AppResources.IdRes.replyView);
        publishView.setReplyListener(this);
        publishView.setImageListener(this);
        publishView.setVisibility(View.VISIBLE);
        this.source = source;
    }

    public abstract String getSource();

    public abstract String getTargetId();

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri;
        // Non-OK results are ignored. Camera and gallery results are cropped into image, and a
        // finished crop attaches it.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // Source and output are the same file, so the photo is cropped in place.
                    BitmapUtils.cropImageFile(this, image.getAbsolutePath(), image.getAbsolutePath(), REQUEST_CROP);
                    break;
                case REQUEST_GALLERY:
                    if (data.getData() != null) {
                        uri = data.getData();
                        BitmapUtils.cropImageUri(this, uri, image.getAbsolutePath(), REQUEST_CROP);
                    }
                    break;
                case REQUEST_CROP:
                    publishView.setImageFile(image);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isHandled = false;
        // With the media panel open, any key only hides it and the method returns false.
        if (publishView.isMediaShowing()) {
            publishView.hideMedia();
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    public void onPhotoTake() {
        // Camera output goes straight to image, which the REQUEST_CAMERA branch handles.
        BitmapUtils.takePhoto(this, Uri.fromFile(image), REQUEST_CAMERA);
    }

    @Override
    public void onImageSelect() {
        BitmapUtils.pickImage(this, REQUEST_GALLERY);
    }

    @Override
    public void onImageCancel() {
        publishView.setImageFile(null);
    }

    @Override
    public void onDisplayStatusChanged(int status) {
    }

    @Override
    public void doReply() {
        //check the user is login
        if (UserManager.getInstance().getUser() == null) {
            ToastUtil.show("请先登录，再发表评论，谢谢！");
            return;
        }

        comment = publishView.getComment();
        mainImage = publishView.getImageFile();
        audio = publishView.getAudioFile();
        time = publishView.getAudioDuration();
        // At least one of text, image or audio is required.
        if (TextUtils.isEmpty(comment) && mainImage == null && audio == null) {
            ToastUtil.show("评论为空");
        } else {
            // The composer's content is not cleared here.
            publishView.showDefaultMode();
            tips = "发布成功";
            failTips = "发布失败";

            publishComment();
        }
    }

    /**
     * 发表评论
     */
    private void publishComment() {
        //post
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            ToastUtil.show("请先登录，在发表评论");
            return;
        }
        String headImgUrl = user.getHeadImgUrl();

        Comment comment = new Comment();
        comment.setSource(getSource());
        comment.setContent(this.comment);
        comment.setTargetId(getTargetId());
        // The sender id is the user's id, and it also becomes the upload's userId.
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());
        comment.setCreateTime(new Date().getTime());
        comment.setContentType(1);
        // "0" marks a top-level comment.
        comment.setToTargetId("0");

        comment.setFromImgUrl(headImgUrl);
        // Local paths are set so postComments treats them as files to upload.
        if (audio != null) {
            comment.setSpeakTime(time);
            comment.setSpeakUrl(audio.getAbsolutePath());
        }
        if (mainImage != null)
            comment.setImgUrl(mainImage.getAbsolutePath());
        postComments(comment);
    }

    /**
     * Files fill a two-slot array, image first and then audio, and uploadCount counts them: audio
     * alone lands in files[0], while both put the image in files[0] and the audio in files[1].
     */
    public void postComments(Comment bean) {
        if (uploadCount > 0) {
            ToastUtil.show("请稍后再评论");
            return;
        }

        // Already 0 after the guard; it is reused as the fill index.
        uploadCount = 0;
        File[] files = new File[2];
        if (!TextUtils.isEmpty(bean.getImgUrl())) {
            files[uploadCount++] = new File(bean.getImgUrl());
        }
        if (!TextUtils.isEmpty(bean.getSpeakUrl())) {
            files[uploadCount++] = new File(bean.getSpeakUrl());
        }

        if (uploadCount > 0) {
            try {
                Map params = new HashMap();
                params.put("userId", bean.getFromId());
                // The upload runs on its own thread with the sender id as userId.
                new Thread(new CommentUploadTask(this, params, files, bean)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            postBean(bean);
        }
    }

    /**
     * Checks login again before inserting, and calls insertComment on the calling thread with no
     * handler in between.
     */
    final void postBean(Comment bean) {
        if (UserManager.getInstance().getUser() == null) {
            ToastUtil.show("请先登录，再发表评论，谢谢！");
            return;
        }

        CommentDataManager.getInstance().insertComment(bean, new SuperCommentPostListener(this));
    }
}
