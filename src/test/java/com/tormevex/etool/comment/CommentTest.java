package com.tormevex.etool.comment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.R;
import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.cropper.TTCropperActivity;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.read.ReadBrowserActivity;
import com.tormevex.etool.read.ReadItem;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.publish.PublishResources;
import com.tormevex.publish.view.PublishImageSelector;
import com.tormevex.publish.view.PublishPostToolbar;
import com.tormevex.stub.CommentEndpoints;
import com.youdao.ysdk.audiorecord.AudioPathUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static com.tormevex.TestSupport.startServer;
import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class CommentTest {
   private Activity screen;

   @Before
   public void setUp() {
      startServer();
      User user = new User();
      user.setOpenId("wx-reader");
      user.setLoginType("weixin");
      user.setNickname("Reader");
      user.setHeadImgUrl("http://static.app.example/dhead.png");
      UserManager.getInstance().saveUser(user);
   }

   /** The book's detail screen, then a tap on its comment count. */
   private CommentActivity openBookComments(long bookId) {
      Activity host = Robolectric.setupActivity(Activity.class);
      // openBookDetail starts the detail screen only after fetching the book, hence the wait.
      BookDetailActivity.openBookDetail(bookId, host);
      waitFor("the book", () -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
      BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
      detail.findViewById(AppResources.IdRes.comment_summary).performClick();
      CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, Shadows.shadowOf(detail).getNextStartedActivity()).setup().visible().get();
      screen = comments;
      // The loading image goes away once the comments have arrived.
      waitFor("the comments", () -> comments.loadingImage.getVisibility() == View.GONE);
      return comments;
   }

   private ListView list() {
      return screen.findViewById(AppResources.IdRes.commentList);
   }

   private String rowText(int position, int id) {
      // The row is built straight from the adapter, without a convertView, so it does not depend
      // on which rows the list has laid out.
      View row = list().getAdapter().getView(position, null, list());
      return ((TextView) row.findViewById(id)).getText().toString();
   }

   private <T extends View> T reply(int id) {
      return screen.findViewById(AppResources.IdRes.replyView).findViewById(id);
   }

   private void send() {
      reply(PublishResources.IdResources.replySend).performClick();
   }

   private static CommentEndpoints.Comment lastPosted() {
      return CommentEndpoints.posted().get(CommentEndpoints.posted().size() - 1);
   }

   private static CommentEndpoints.Upload lastUpload() {
      return CommentEndpoints.uploads().get(CommentEndpoints.uploads().size() - 1);
   }

   private static void waitForToast(String text) {
      waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
   }

   public static File photo() throws Exception {
      return photo(400, 300);
   }

   private static File photo(int width, int height) throws Exception {
      Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      bitmap.eraseColor(Color.rgb(30, 120, 200));
      // The nanoTime name gives each call its own file, so deleting one photo never touches
      // another.
      File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery-" + System.nanoTime() + ".png");
      try (FileOutputStream out = new FileOutputStream(file)) {
         bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      return file;
   }

   @Test
   public void theBooksCommentsAreListed() {
      openBookComments(101);
      assertEquals("The Little Garden", ((TextView) screen.findViewById(AppResources.IdRes.titleText)).getText().toString());
      // Rows are counted from the end because the list may put a header row first; see the header
      // test below.
      int rows = list().getAdapter().getCount();
      assertTrue(rows >= 2);
      assertEquals("Lily", rowText(rows - 1, AppResources.IdRes.comment_label));
      assertEquals("A gentle story, easy to read before bed.", rowText(rows - 1, AppResources.IdRes.comment_content));
      assertEquals("1", rowText(rows - 1, AppResources.IdRes.comment_reply_count));
      assertEquals("Amy", rowText(rows - 2, AppResources.IdRes.comment_label));
   }

   @Test
   public void aTextCommentIsPostedAndShown() {
      openBookComments(102);
      EditText edit = reply(PublishResources.IdResources.replyComment);
      edit.setText("I liked the sea chapter.");
      send();
      waitForToast("发布成功");
      CommentEndpoints.Comment posted = lastPosted();
      assertEquals("book", posted.source);
      assertEquals("102", posted.targetId);
      // A new comment goes to target "0". A reply carries the id of the comment it answers.
      assertEquals("0", posted.toTargetId);
      assertEquals("Reader", posted.fromLabel);
      assertEquals("wx-reader", posted.fromId);
      assertEquals("I liked the sea chapter.", posted.content);
      int rows = list().getAdapter().getCount();
      assertEquals("I liked the sea chapter.", rowText(rows - 1, AppResources.IdRes.comment_content));
      // The input is emptied after a successful post.
      assertEquals("", edit.getText().toString());
   }

   @Test
   public void aPickedAndCroppedImageIsUploadedAndPosted() throws Exception {
      openBookComments(103);
      reply(PublishResources.IdResources.replyImage).performClick();
      View selector = reply(PublishResources.IdResources.replyImageSelector);
      assertEquals(View.VISIBLE, selector.getVisibility());
      selector.findViewById(PublishResources.IdResources.pickImage).performClick();
      Intent pick = Shadows.shadowOf(screen).getNextStartedActivity();
      assertEquals(Intent.ACTION_PICK, pick.getAction());
      // The picked file comes back as the result's data. The screen then starts the crop screen.
      Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));

      Intent crop = Shadows.shadowOf(screen).getNextStartedActivity();
      TTCropperActivity cropper = Robolectric.buildActivity(TTCropperActivity.class, crop).setup().visible().get();
      waitFor("the image to crop", () -> ((ImageView) cropper.findViewById(R.id.crop_image)).getDrawable() != null);
      cropper.findViewById(R.id.crop_save).performClick();
      // Saving the crop asks for a confirmation first.
      waitFor("the crop to confirm", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
      ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // The cropper finishes once the crop is written. Its result is then handed back as the
      // comment screen would receive it.
      waitFor("the crop to be saved", cropper::isFinishing);
      Shadows.shadowOf(screen).receiveResult(crop, Shadows.shadowOf(cropper).getResultCode(), Shadows.shadowOf(cropper).getResultIntent());
      assertEquals(View.VISIBLE, reply(PublishResources.IdResources.replyImageIcon).getVisibility());

      send();
      waitForToast("发布成功");
      CommentEndpoints.Upload upload = lastUpload();
      // Book comments upload to this host; the article reader uses another one.
      assertEquals("upload.example", upload.host);
      assertEquals("wx-reader", upload.userId);
      assertTrue(upload.data.length > 0);
      assertEquals(upload.url, lastPosted().imgUrl);
      assertEquals("103", lastPosted().targetId);
   }

   @Test
   public void aVoiceTakeIsUploadedAndPosted() throws Exception {
      openBookComments(104);
      reply(PublishResources.IdResources.replyAudio).performClick();
      View recorder = reply(PublishResources.IdResources.replyAudioRecorder);
      View hold = recorder.findViewById(PublishResources.IdResources.recordButton);
      hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
      // The recorder's timer counts real seconds.
      Thread.sleep(1400);
      hold.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
      // Running the main looper lets the stop of the take be handled before the checks.
      ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
      // The take is shown in whole seconds: holding for 1400 ms shows 1" and posts a speakTime of
      // 1000 ms.
      assertEquals("1\"", ((TextView) recorder.findViewById(PublishResources.IdResources.recordTime)).getText().toString());
      assertEquals(View.VISIBLE, reply(PublishResources.IdResources.replyAudioIcon).getVisibility());

      send();
      waitForToast("发布成功");
      CommentEndpoints.Upload upload = lastUpload();
      assertEquals("ysdk_record.aac", upload.filename);
      assertTrue(upload.data.length > 0);
      assertEquals(upload.url, lastPosted().speakUrl);
      assertEquals(1000, lastPosted().speakTime);
   }

   @Test
   public void aTapOnACommentRepliesToItOnce() {
      openBookComments(101);
      int lily = list().getAdapter().getCount() - 1;
      list().performItemClick(null, lily, lily);
      // The reply prefix is filled in on a later turn of the main looper.
      ShadowLooper.idleMainLooper();
      EditText edit = reply(PublishResources.IdResources.replyComment);
      // The prefix stays part of the text, so the posted content starts with it.
      assertEquals("回复Lily : ", edit.getText().toString());
      assertEquals(View.VISIBLE, reply(PublishResources.IdResources.replyHint).getVisibility());
      edit.append("me too");
      send();
      waitForToast("回复成功");
      assertEquals("1", lastPosted().toTargetId);
      assertEquals("wx-reader", lastPosted().fromId);
      assertEquals("回复Lily : me too", lastPosted().content);

      // Once the reply is sent, the next post is a new comment again (target "0"), not a second
      // reply.
      edit.setText("A new thought.");
      send();
      waitForToast("发布成功");
      assertEquals("0", lastPosted().toTargetId);
   }

   @Test
   public void anEmptyCommentAndASignedOutUserGetTheirToasts() {
      openBookComments(105);
      int posted = CommentEndpoints.posted().size();
      // With nothing typed, the send only shows a toast.
      send();
      assertEquals("评论为空", ShadowToast.getTextOfLatestToast());
      UserManager.getInstance().clearUser();
      ((EditText) reply(PublishResources.IdResources.replyComment)).setText("hello");
      send();
      assertEquals("请先登录，再发表评论，谢谢！", ShadowToast.getTextOfLatestToast());
      // The looper runs for a second, so a post made late would be counted before the check.
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      assertEquals(posted, CommentEndpoints.posted().size());
   }

   @Test
   public void anAttachmentThatCannotBeUploadedPostsNothingAndFreesTheNextPost() throws Exception {
      CommentActivity comments = openBookComments(105);
      File image = photo();
      // The image is deleted after it is set, so its upload fails.
      comments.publishView.setImageFile(image);
      image.delete();
      int posted = CommentEndpoints.posted().size();
      send();
      // uploadCount must return to 0 after the failure, or the next send would be refused.
      waitFor("the failed upload", () -> comments.uploadCount == 0);
      waitForToast("发布失败");
      ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
      assertEquals(posted, CommentEndpoints.posted().size());
      // The image is cleared so the second try posts text only.
      comments.publishView.setImageFile((File) null);
      ((EditText) reply(PublishResources.IdResources.replyComment)).setText("Second try.");
      send();
      waitForToast("发布成功");
      assertEquals("Second try.", lastPosted().content);
   }

   @Test
   public void aSecondPostWaitsForTheUploadOfTheFirst() throws Exception {
      CommentActivity comments = openBookComments(105);
      comments.publishView.setImageFile(photo());
      int posted = CommentEndpoints.posted().size();
      send();
      // A send while the first upload is running is refused with a toast, so only one comment is
      // posted.
      send();
      assertEquals("请稍后再评论", ShadowToast.getTextOfLatestToast());
      waitForToast("发布成功");
      assertEquals(posted + 1, CommentEndpoints.posted().size());
      assertEquals(0, comments.uploadCount);
   }

   @Test
   public void theArticleReaderPostsOneImageCommentAfterAnother() throws Exception {
      Activity host = Robolectric.setupActivity(Activity.class);
      ReadItem article = new ReadItem();
      article.setId(52L);
      ReadBrowserActivity.openArticle(article, host);
      waitFor("the article", () -> Shadows.shadowOf(host).peekNextStartedActivity() != null);
      ReadBrowserActivity reader = Robolectric.buildActivity(ReadBrowserActivity.class, Shadows.shadowOf(host).getNextStartedActivity()).setup().get();
      screen = reader;
      for (String text : new String[]{"First picture.", "Second picture."}) {
         // What the crop screen leaves behind: the crop in the reader's image file.
         Files.copy(photo().toPath(), reader.image.toPath(), StandardCopyOption.REPLACE_EXISTING);
         reader.onActivityResult(3, Activity.RESULT_OK, null);
         ((EditText) reply(PublishResources.IdResources.replyComment)).setText(text);
         // Each round waits for the same toast text. Clearing it stops the wait from matching the
         // previous round's toast.
         ShadowToast.reset();
         send();
         waitForToast("发布成功");
         assertEquals(text, lastPosted().content);
         assertEquals("read", lastPosted().source);
         assertEquals("52", lastPosted().targetId);
         assertEquals("files.example", lastUpload().host);
         assertEquals("wx-reader", lastUpload().userId);
         assertEquals("wx-reader", lastPosted().fromId);
         assertEquals(lastUpload().url, lastPosted().imgUrl);
      }
      // a picture gone before its upload fails it, and the failure is told
      Files.copy(photo().toPath(), reader.image.toPath(), StandardCopyOption.REPLACE_EXISTING);
      reader.onActivityResult(3, Activity.RESULT_OK, null);
      reader.image.delete();
      ((EditText) reply(PublishResources.IdResources.replyComment)).setText("Lost picture.");
      send();
      waitForToast("发布失败");
   }

   @Test
   public void aListWithAHeaderGivesEachRowItsComment() {
      List<Comment> list = new ArrayList<>();
      list.add(new Comment());
      list.add(new Comment());
      // The last argument turns on the header: position 0 gives no comment, and the comments start
      // at 1.
      CommentListAdapter adapter = new CommentListAdapter(RuntimeEnvironment.getApplication(), list, AppResources.LayoutRes.comment_item, new Handler(), true);
      assertNull(adapter.getItem(0));
      assertSame(list.get(0), adapter.getItem(1));
      assertSame(list.get(1), adapter.getItem(adapter.getCount() - 1));
   }

   @Test
   public void playAudioPlaysTheGivenUrl() {
      CommentActivity comments = Robolectric.buildActivity(CommentActivity.class, new Intent().putExtra("targetId", 101L).putExtra("source", "book")).setup().get();
      MediaPlayer[] player = new MediaPlayer[1];
      // The listener catches the player the screen creates, since the screen keeps it to itself.
      ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
      comments.playAudio("http://static.app.example/voice.aac");
      // The toast is shown before playback starts.
      assertEquals("正在发音", ShadowToast.getTextOfLatestToast());
      waitFor("the audio", () -> player[0] != null && player[0].isPlaying());
      assertEquals(DataSource.toDataSource("http://static.app.example/voice.aac"), Shadows.shadowOf(player[0]).getDataSource());
   }

   @Test
   public void aToolbarNotYetLaidOutShowsItsImageScaledDown() throws Exception {
      PublishPostToolbar toolbar = new PublishPostToolbar(Robolectric.setupActivity(Activity.class));
      // The toolbar has no size yet, so a 1600-pixel-wide image is shown at a smaller width.
      toolbar.setImageFile(photo(1600, 1200));
      Bitmap shown = ((PublishImageSelector) toolbar.findViewById(PublishResources.IdResources.imageSelector)).getBitmap();
      assertTrue(shown.getWidth() < 1600);
   }

   @Test
   public void aRecorderThatCannotStartStopsItsPulseAndSaysSo() throws Exception {
      openBookComments(105);
      reply(PublishResources.IdResources.replyAudio).performClick();
      View recorder = reply(PublishResources.IdResources.replyAudioRecorder);
      // A folder where the take should go: the recorder cannot write it.
      File take = new File(AudioPathUtil.getPath());
      // File.delete cannot remove a non-empty folder, so the file inside keeps the folder in the
      // take's place.
      take.delete();
      File inside = new File(take, "kept");
      assertTrue(take.mkdirs() && inside.createNewFile());
      try {
         recorder.findViewById(PublishResources.IdResources.recordButton).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
         assertEquals("无法录音", ShadowToast.getTextOfLatestToast());
         Animation pulse = recorder.findViewById(PublishResources.IdResources.recordPulse).getAnimation();
         // getTransformation returns false once an animation has ended, so the pulse is not
         // running.
         assertFalse(pulse.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation()));
      } finally {
         // The file has to go first, because the folder only deletes when empty. Left in place,
         // the folder would block later recordings.
         inside.delete();
         take.delete();
      }
   }
}
