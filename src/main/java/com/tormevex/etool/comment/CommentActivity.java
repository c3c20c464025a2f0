/*
 * Shows the comments for one target, chosen by the "source" and "targetId" intent extras, and lets
 * a signed-in user post a new comment or a reply with any mix of text, image and audio. Loading
 * goes through CommentDataManager, and CommentLoadListener fills the shared comments list. Tapping
 * a row sends message 10 through commentHandler, and ReplyHandler turns on replyMode. doReply
 * reads the composer, builds a Comment in publishComment or publishReply, and postComments either
 * uploads the attached files on a new thread with UploadCommentRunnable or goes straight to
 * addComment. addComment posts PostCommentRunnable to commentHandler, and CommentPostListener
 * appends the result and resets uploadCount.
 */
package com.tormevex.etool.comment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.read.ReadItem;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.wordbook.VoicePlayer;
import com.tormevex.publish.util.BitmapUtils;
import com.tormevex.publish.view.ImageSelectListener;
import com.tormevex.publish.view.PublishReplyView;
import com.tormevex.publish.view.ReplyListener;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CommentActivity extends FragmentActivity implements SwipeRefreshLayout.OnRefreshListener, ImageSelectListener, ReplyListener {
    /**
     * Request codes tie onActivityResult back to the camera, gallery and crop steps started from
     * this class.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;
    private static final int REQUEST_CROP = 3;

    /**
     * Read from the intent, falling back to the intent default when the extra is missing;
     * SourceClickListener also reads it.
     */
    long targetId;

    private ReadItem readItem;
    SwipeRefreshLayout refreshLayout;
    ImageView loadingImage;
    private String sourceUrl;
    String source;
    private AnimationDrawable loadingAnimation;
    ListView commentList;
    CommentListAdapter commentAdapter;
    /**
     * Index into comments of the row being replied to; ReplyHandler sets it and publishReply reads
     * it.
     */
    int replyPosition;
    /**
     * Becomes true after a row is tapped; doReply then sends a reply and clears it, so the next
     * send is a top-level comment again.
     */
    boolean replyMode;
    private long speakTime;

    /**
     * The adapter holds this same list instance, created by initComments; listeners must change it
     * in place rather than replace it, or the adapter stops seeing updates.
     */
    List<Comment> comments;

    /**
     * Fixed target file for camera output and crops; each new photo or crop overwrites it.
     */
    private File tempFile;

    /**
     * doReply copies the composer's text, image and audio into these fields, and publishComment
     * and publishReply read them from here.
     */
    private String commentText = "";
    private File imageFile = null;
    private File audioFile = null;

    /**
     * doReply sets these before each send, and the post and upload listeners read them later to
     * pick the toast text.
     */
    String successTip;
    String failTip;

    /**
     * Number of files in the pending upload. postComments refuses a new send while it is above
     * zero, and the upload and post listeners set it back to 0. A text-only post never raises it.
     */
    protected int uploadCount = 0;

    PublishReplyView publishView = null;

    @SuppressLint("HandlerLeak")
    Handler commentHandler = new ReplyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is set up front, so the caller receives RESULT_OK however the screen is
        // closed.
        setResult(RESULT_OK);

        source = getIntent().getStringExtra("source");
        targetId = getIntent().getLongExtra("targetId", 4L);

        // Window features must be requested before setContentView; any failure here is ignored and
        // the screen continues without the progress feature.
        try {
            this.getWindow().requestFeature(Window.FEATURE_PROGRESS);
            this.getWindow().setFeatureInt(Window.FEATURE_PROGRESS, Window.PROGRESS_VISIBILITY_ON);
        } catch (Exception e) {
        }
        setContentView(AppResources.LayoutRes.activity_comment);
        ((TextView) findViewById(AppResources.IdRes.titleText)).setText(getIntent().getStringExtra("title"));

        // comments
        commentList = ((ListView) findViewById(AppResources.IdRes.commentList));
        commentAdapter = new CommentListAdapter(this, initComments(), AppResources.LayoutRes.comment_item, commentHandler, false);
        commentList.setAdapter(commentAdapter);
        // Loading starts as soon as the adapter is attached, and results arrive through
        // CommentLoadListener.
        loadComments();

        // commentList
        commentList.setOnItemClickListener(new ReplyItemClickListener(this));

        // topbar
        findViewById(AppResources.IdRes.sourceButton).setOnClickListener(new SourceClickListener(this));

        refreshLayout = (SwipeRefreshLayout) findViewById(AppResources.IdRes.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_red_light, android.R.color.holo_orange_light, android.R.color.holo_red_dark);
        loadingImage = (ImageView) findViewById(AppResources.IdRes.loadingImage);
        // The animation runs from the background drawable and is started and stopped within
        // onCreate, while the image itself stays visible until CommentLoadListener hides it.
        loadingImage.setBackgroundResource(AppResources.DrawableRes.loading_animation);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingAnimation.start();

        // publish
        publishView = (PublishReplyView) findViewById(AppResources.IdRes.replyView);
        publishView.setReplyListener(this);
        publishView.setImageListener(this);

        tempFile = new File(BitmapUtils.getImageDir(this), BitmapUtils.getImageFileName());

        loadingAnimation.stop();
    }

    public void loadComments() {
        // Asks for this target's comments; CommentLoadListener refills the list and ends the
        // refresh spinner. Both onCreate and pull-to-refresh use it.
        CommentDataManager.getInstance().queryComments(targetId, source, new CommentLoadListener(this));
    }

    private List<Comment> initComments() {
        comments = new ArrayList<Comment>();
        return comments;
    }

    /**
     * Chooses between uploading files first and posting directly. Files go into a two-slot array,
     * image first and then audio, and uploadCount ends as the number filled: image only gives 1
     * with the image in files[0], audio only gives 1 with the audio in files[0], and both give 2.
     */
    public void postComments(Comment bean) {
        if (uploadCount > 0) {
            ToastUtil.show("请稍后再评论");
            return;
        }

        // Always 0 here because of the guard above; it is reused as the fill index for files.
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
                // Runs off the main thread; UploadCommentRunnable calls addComment once the server
                // answers with code 200.
                new Thread(new UploadCommentRunnable(this, params, files, bean)).start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            addComment(bean);
        }
    }

    /**
     * Can be called from the upload thread: the insert is posted to commentHandler so it runs on
     * the main thread. The listener keeps bean so it can be appended to the list on success.
     */
    final void addComment(Comment bean) {
        User user = UserManager.getInstance().getUser();
        HttpModuleHandleListener listener = new CommentPostListener(this, bean);
        commentHandler.post(new PostCommentRunnable(this, bean, listener));
    }

    /**
     * 发表评论
     */
    private void publishComment() {
        //post
        User user = UserManager.getInstance().getUser();
        // Without a signed-in user nothing is built and no request is made.
        if (user == null) {
            ToastUtil.show("请先登录，再发表评论");
            return;
        }
        String headImgUrl = user.getHeadImgUrl();

        Comment comment = new Comment();
        comment.setSource(source);
        comment.setContent(commentText);
        comment.setTargetId(String.valueOf(targetId));
        // The sender id is the user's id, and the same value is sent as the upload's userId.
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());
        comment.setCreateTime(new Date().getTime());
        comment.setContentType(1);
        // "0" marks a top-level comment; publishReply puts the replied comment's id here instead.
        comment.setToTargetId("0");

        comment.setFromImgUrl(headImgUrl);
        // Local paths are stored first; postComments treats them as files to upload, and the
        // upload replaces them with server URLs.
        if (audioFile != null) {
            comment.setSpeakTime(speakTime);
            comment.setSpeakUrl(audioFile.getAbsolutePath());
        }
        if (imageFile != null)
            comment.setImgUrl(imageFile.getAbsolutePath());
        postComments(comment);
    }

    /**
     * 发表回复
     */
    private void publishReply() {
        //post
        User user = UserManager.getInstance().getUser();
        if (user == null) {
            ToastUtil.show("请先登录，再发表评论");
            return;
        }
        String headImgUrl = user.getHeadImgUrl();

        Comment comment = new Comment();
        comment.setContent(commentText);
        comment.setSource(source);
        comment.setTargetId(String.valueOf(targetId));
        comment.setFromId(user.getOpenId());
        comment.setFromLabel(user.getNickname());

        // Looks up the tapped row by replyPosition at send time, so it takes whatever comment sits
        // at that index in the current list.
        String toCommentId = String.valueOf(comments.get(replyPosition).getId());
        comment.setContentType(1);
        comment.addReplyCount();

        comment.setCreateTime(new Date().getTime());
        comment.setToTargetId(toCommentId);
        comment.setFromImgUrl(headImgUrl);
        if (audioFile != null) {
            comment.setSpeakTime(speakTime);
            comment.setSpeakUrl(audioFile.getAbsolutePath());
        }
        if (imageFile != null)
            comment.setImgUrl(imageFile.getAbsolutePath());
        postComments(comment);
    }

    /**
     * synchronized keeps concurrent callers from overwriting sourceUrl between the check and the
     * play call.
     */
    public synchronized void playAudio(final String audioUrl) {
        // Plays the given url, kept in sourceUrl. It does nothing unless the url is set and starts
        // with "http".
        sourceUrl = audioUrl;
        if (TextUtils.isEmpty(sourceUrl)) {
            return;
        }

        if (sourceUrl.startsWith("http")) {
            ToastUtil.show("正在发音");
            VoicePlayer.playAudio(sourceUrl, new CommentActivityListener(this));
        }
    }

    public String buildCss() {
        String fontName = "palatino";

        return "body {" +
                "font-family:'" + fontName + "';" +
                "line-height:36px;" +
                "font-size:18px;" +
                "padding:12px;" +
                "}\n" +
                "@font-face {" +
                "font-family: '" + fontName + "';" +
                "font-style: normal;" +
                "font-weight: normal;" +
                "src: url('file:///android_asset/" + fontName + ".ttf') ;}\n";

    }

    public void loginBack(View view) {
        finish();
    }

    /**
     * Loads scripts/catchword.js from assets and runs it in the page by loading it as a
     * javascript: URL. The buffer is sized from available(), and any error is shown as a short
     * toast instead of being thrown.
     */
    public void injectTranslateScript(WebView wb) {
        try {
            InputStream in = wb.getContext().getAssets().open("scripts/catchword.js");
            byte[] buffer = new byte[in.available()];
            in.read(buffer);
            in.close();
            wb.loadUrl("javascript:" + new String(buffer, "utf-8"));
        } catch (Exception e) {
            Toast.makeText(wb.getContext(), "add tranJs error: " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the media panel is open, any key press only hides it and the method returns false;
        // otherwise normal key handling applies.
        boolean isHandled = false;
        if (publishView.isMediaShowing()) {
            publishView.hideMedia();
        } else {
            isHandled = super.onKeyDown(keyCode, event);
        }
        return isHandled;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Uri uri;
        // Cancelled or failed results are ignored. Camera and gallery results are both cropped
        // into tempFile, and only a finished crop attaches the image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA:
                    // Source and output are the same file, so the photo is cropped in place.
                    BitmapUtils.cropImageFile(this, tempFile.getAbsolutePath(), tempFile.getAbsolutePath(), REQUEST_CROP);
                    break;
                case REQUEST_GALLERY:
                    if (data.getData() != null) {
                        uri = data.getData();
                        BitmapUtils.cropImageUri(this, uri, tempFile.getAbsolutePath(), REQUEST_CROP);
                    }
                    break;
                case REQUEST_CROP:
                    publishView.setImageFile(tempFile);
                    break;
            }
        }
    }

    @Override
    public void onPhotoTake() {
        // The camera writes straight into tempFile, which the REQUEST_CAMERA branch then crops.
        BitmapUtils.takePhoto(this, Uri.fromFile(tempFile), REQUEST_CAMERA);
    }

    @Override
    public void onImageSelect() {
        BitmapUtils.pickImage(this, REQUEST_GALLERY);
    }

    @Override
    public void onImageCancel() {
        // Clears the composer's image, so the next doReply reads a null image.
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

        // Composer content is copied into fields because publishComment and publishReply read the
        // fields, not the view.
        commentText = publishView.getComment();
        imageFile = publishView.getImageFile();
        audioFile = publishView.getAudioFile();
        speakTime = publishView.getAudioDuration();
        // Sending needs at least one of text, image or audio.
        if (TextUtils.isEmpty(commentText) && imageFile == null && audioFile == null) {
            ToastUtil.show("评论为空");
        } else {
            // The composer goes back to default mode before sending; CommentPostListener clears
            // its content only on success.
            publishView.showDefaultMode();
            if (replyMode) {
                // Tips are set before publishing because the listeners read them after the request
                // ends.
                successTip = "回复成功";
                failTip = "回复失败";

                publishReply();

                // Cleared after the call, so the next send is a top-level comment unless another
                // row is tapped.
                replyMode = false;
            } else {
                successTip = "发布成功";
                failTip = "发布失败";

                publishComment();
            }
        }
    }

    @Override
    public void onRefresh() {
        loadComments();
    }
}
