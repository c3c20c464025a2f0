package com.tormevex.etool.comment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.book.data.Book;
import com.tormevex.etool.book.BookDetailActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.tushu.R;
import com.tormevex.tushu.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import static com.tormevex.TestSupport.startServer;
import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyCommentTest {
   private FragmentActivity home;

   @Before
   public void setUp() {
      startServer();
      User user = new User();
      user.setOpenId("wx-reader");
      user.setLoginType("weixin");
      user.setNickname("Reader");
      UserManager.getInstance().saveUser(user);
   }

   /** The "me" tab of the home screen. */
   private void openMeTab() {
      home = Robolectric.setupActivity(FragmentActivity.class);
      home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
      home.getSupportFragmentManager().executePendingTransactions();
   }

   private MyCommentActivity openMyComments() {
      home.findViewById(R.id.settings_comment_row).performClick();
      Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
      assertEquals("book", intent.getStringExtra("source"));
      return Robolectric.buildActivity(MyCommentActivity.class, intent).setup().get();
   }

   @Test
   public void myBookCommentsAreListedAndATapOpensTheBook() {
      Comment comment = new Comment();
      comment.setSource("book");
      comment.setTargetId("103");
      comment.setContent("The cat is the best part.");
      comment.setFromId("1");
      comment.setFromLabel("Reader");
      comment.setCreateTime(System.currentTimeMillis());
      comment.setContentType(1);
      comment.setToTargetId("0");
      final boolean[] posted = {false};
      CommentDataManager.getInstance().insertComment(comment, new HttpModuleHandleListener() {
         public void onComplete(Object key, Object data) {
            posted[0] = true;
         }

         public void onFail(Object key, String error) {
         }
      });
      waitFor("the comment on the server", () -> posted[0]);

      openMeTab();
      MyCommentActivity mine = openMyComments();
      waitFor("my comments", () -> mine.loadingImage.getVisibility() == View.GONE);
      ListView list = mine.findViewById(AppResources.IdRes.commentList);
      View row = list.getAdapter().getView(0, null, list);
      assertEquals("“ The Clockmaker's Cat ”", ((TextView) row.findViewById(AppResources.IdRes.comment_label)).getText().toString());
      assertEquals("The cat is the best part.", ((TextView) row.findViewById(AppResources.IdRes.comment_content)).getText().toString());

      list.performItemClick(row, 0, 0);
      waitFor("the book", () -> Shadows.shadowOf(home).peekNextStartedActivity() != null);
      Intent book = Shadows.shadowOf(home).getNextStartedActivity();
      assertEquals(BookDetailActivity.class.getName(), book.getComponent().getClassName());
      assertEquals(Long.valueOf(103), ((Book) book.getSerializableExtra("book")).getId());
   }

   @Test
   public void signedOutNothingIsAsked() {
      openMeTab();
      UserManager.getInstance().clearUser();
      MyCommentActivity mine = openMyComments();
      org.robolectric.shadows.ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
      assertEquals(View.VISIBLE, mine.loadingImage.getVisibility());
      assertEquals(0, ((ListView) mine.findViewById(AppResources.IdRes.commentList)).getAdapter().getCount());
   }
}
