package com.tormevex.tushu;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.etool.comment.CommentActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.listen.ListenerBrowserActivity;
import com.tormevex.etool.login.HttpUrsLoginClient;
import com.tormevex.etool.login.LoginException;
import com.tormevex.etool.login.LoginListener;
import com.tormevex.etool.login.ThirdLoginActivity;
import com.tormevex.etool.msg.Msg;
import com.tormevex.etool.msg.MsgDataMan;
import com.tormevex.etool.msg.MsgListActivity;
import com.tormevex.etool.msg.MsgListAdapter;
import com.tormevex.etool.msg.MsgSQLDataMan;
import com.tormevex.etool.user.FootprintFactory;
import com.tormevex.etool.user.FootprintManager;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserIndexActivity;
import com.tormevex.etool.user.UserManager;
import com.tormevex.etool.view.SwipeListView;
import com.tormevex.TestSupport;
import com.tormevex.stub.SignInEndpoints;
import com.tormevex.stub.StubServer;
import com.tormevex.stub.UserEndpoints;
import com.tormevex.tushu.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;

import static com.tormevex.TestSupport.startServer;
import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The home screen's "me" tab: sign-in, my page, messages, sign-out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {
   private ActivityController<Tabhome> home;

   @Before
   public void setUp() {
      startServer();
      // Clears the cached message database manager and footprint manager so each test opens them
      // anew, with no rows or ids left from an earlier test.
      TestSupport.forget(MsgSQLDataMan.class, "dbDataManager");
      TestSupport.forget(FootprintManager.class, "instance");
   }

   @After
   public void tearDown() {
      TestSupport.settle();
   }

   /** The home screen, switched to its last tab. */
   private Tabhome meTab() {
      home = Robolectric.buildActivity(Tabhome.class).setup();
      // Tab index 5 is the last tab, the "me" tab.
      TestSupport.homeTab(home.get(), 5);
      return home.get();
   }

   /** Back on the home screen from the screen the test was on. */
   private void backHome() {
      // Drives the home screen back through stop and resume, as when returning from another
      // screen, so the nickname and unread badge are refreshed.
      home.pause().stop().restart().start().resume();
   }

   private <T extends Activity> T opened(Class<T> type) {
      return Robolectric.buildActivity(type, started(home.get(), type)).setup().get();
   }

   private static Intent started(Activity from, Class<?> type) {
      Intent next = Shadows.shadowOf(from).getNextStartedActivity();
      // Fails right here if the click opened a screen other than the expected one.
      assertEquals(type.getName(), next.getComponent().getClassName());
      return next;
   }

   private static void waitForUpload(String openId) {
      // The user upload is asynchronous; it is matched on the openId only.
      waitFor("the user upload", () -> UserEndpoints.users().stream().anyMatch(u -> openId.equals(u.get("openId"))));
   }

   /**
    * Saves user "10001" directly, skipping the sign-in screen; the unread counts below are kept
    * per this openId.
    */
   private static void signedIn() {
      User user = new User();
      user.setOpenId("10001");
      user.setNickname("Reader");
      user.setHeadImgUrl("http://static.app.example/dhead.png");
      UserManager.getInstance().saveUser(user);
   }

   private String text(int id) {
      return ((TextView) home.get().findViewById(id)).getText().toString();
   }

   @Test
   public void signInOnceWithAWrongPasswordThenRight() {
      Tabhome tab = meTab();
      assertEquals("登录", text(R.id.settings_nickname));
      tab.findViewById(R.id.settings_login_row).performClick();
      ThirdLoginActivity login = opened(ThirdLoginActivity.class);
      ((EditText) login.findViewById(AppResources.IdRes.loginAccount)).setText(SignInEndpoints.accountName());
      ((EditText) login.findViewById(AppResources.IdRes.loginPassword)).setText("not-the-password");
      login.findViewById(AppResources.IdRes.loginBtn).performClick();
      // Sign-in runs in the background, so the refusal toast is polled; after it no user may be
      // stored.
      waitFor("the refusal", () -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
      assertNull(UserManager.getInstance().getUser());

      ((EditText) login.findViewById(AppResources.IdRes.loginPassword)).setText(SignInEndpoints.accountPassword());
      login.findViewById(AppResources.IdRes.loginBtn).performClick();
      // A successful sign-in finishes the login screen.
      waitFor("the sign-in", login::isFinishing);
      assertEquals(SignInEndpoints.accountName(), UserManager.getInstance().getUser().getNickname());
      waitForUpload(UserManager.getInstance().getUser().getOpenId());
      backHome();
      assertEquals(SignInEndpoints.accountName(), text(R.id.settings_nickname));
   }

   @Test
   public void aSignInWhoseKeyRequestFailsIsToldSo() throws Exception {
      StubServer server = StubServer.start();
      // The key request answers 500 with an empty body; the previous endpoint is put back in the
      // finally block.
      StubServer.Endpoint rp = server.on("dict.youdao.com/login/acc/rp", r -> new StubServer.Reply(500, "text/plain", new byte[0]));
      LoginException[] failure = new LoginException[1];
      try {
         new HttpUrsLoginClient().login(SignInEndpoints.accountName(), SignInEndpoints.accountPassword(), new LoginListener() {
            public void onLoginSuccess(String json) {
            }

            public void onLoginFail(LoginException e) {
               failure[0] = e;
            }
         });
         waitFor("the failure", () -> failure[0] != null);
      } finally {
         server.on("dict.youdao.com/login/acc/rp", rp);
      }
      // A failed key request is reported with the unknown error code, not a password error.
      assertEquals(LoginException.CODE_UNKNOWN, failure[0].getLoginErrorCode());
   }

   @Test
   public void signInWithWeChat() {
      meTab().findViewById(R.id.settings_login_row).performClick();
      ThirdLoginActivity login = opened(ThirdLoginActivity.class);
      login.findViewById(AppResources.IdRes.weixinLoginBtn).performClick();
      // The WeChat button starts WXEntryActivity; building it from that intent completes the round
      // trip.
      WXEntryActivity answer = Robolectric.buildActivity(WXEntryActivity.class, started(login, WXEntryActivity.class)).setup().get();
      waitFor("the WeChat user", answer::isFinishing);
      User user = UserManager.getInstance().getUser();
      assertEquals("小书虫", user.getNickname());
      assertEquals("weixin", user.getLoginType());
      waitForUpload(user.getOpenId());
      backHome();
      assertEquals("小书虫", text(R.id.settings_nickname));
   }

   @Test
   public void myPageShowsTheUserAndFootprintsNewestFirst() {
      signedIn();
      // The listen record is stored first and the word query second, so with newest first the word
      // row comes before the listen row.
      FootprintManager.getInstance().recordFootprint(FootprintFactory.newListenRecord(11L, "How Bees Find Flowers", "Bees use the sun", null));
      FootprintManager.getInstance().recordFootprint(FootprintFactory.newWordQuery("flower", "n. 花"));
      meTab().findViewById(R.id.settings_login_row).performClick();
      UserIndexActivity page = opened(UserIndexActivity.class);
      assertEquals("Reader", ((TextView) page.findViewById(AppResources.IdRes.nickname)).getText().toString());
      waitFor("the avatar", () -> ((ImageView) page.findViewById(AppResources.IdRes.avatar)).getDrawable() != null);

      ListView list = (ListView) page.findViewById(AppResources.IdRes.footprint_list);
      View word = list.getChildAt(1);
      View listen = list.getChildAt(2);
      assertEquals("n. 花", ((TextView) word.findViewById(AppResources.IdRes.content)).getText().toString());
      assertEquals("Bees use the sun", ((TextView) listen.findViewById(AppResources.IdRes.content)).getText().toString());
      // The pronunciation URL is built from the footprint's word, "flower".
      DataSource voice = DataSource.toDataSource("http://dict.youdao.com/dictvoice?audio=flower&type=2");
      MediaPlayer[] player = new MediaPlayer[1];
      // Captures the player the click creates so its playing state and data source can be checked.
      ShadowMediaPlayer.setCreateListener((p, shadow) -> player[0] = p);
      word.findViewById(AppResources.IdRes.play_button).performClick();
      assertEquals("正在发音", ShadowToast.getTextOfLatestToast());
      waitFor("the pronunciation", () -> player[0] != null && player[0].isPlaying());
      assertEquals(voice, Shadows.shadowOf(player[0]).getDataSource());

      // peekNextStartedActivity leaves the intent in place; it is polled because the screen may be
      // started after the click returns.
      list.performItemClick(listen, 2, 0);
      waitFor("the listen screen", () -> {
         Intent next = Shadows.shadowOf(page).peekNextStartedActivity();
         return next != null && ListenerBrowserActivity.class.getName().equals(next.getComponent().getClassName());
      });
   }

   @Test
   public void aFootprintIsDeletedByItsId() {
      FootprintManager footprints = FootprintManager.getInstance();
      footprints.recordFootprint(FootprintFactory.newWordQuery("flower", "n. 花"));
      footprints.recordFootprint(FootprintFactory.newWordQuery("tree", "n. 树"));
      // With a freshly opened manager, id 1 is the first recorded footprint, "flower", so "tree"
      // is left.
      footprints.deleteFootprint(1L);
      assertEquals(1, footprints.countFootprints());
      assertEquals("tree", footprints.queryFootprints(0, 10).get(0).getWord());
   }

   @Test
   public void messagesAreFetchedCountedReadAndDeleted() {
      signedIn();
      Tabhome tab = meTab();
      // The message fetch runs in the background; the badge shows 3 once all three fetched
      // messages are stored unread.
      waitFor("the unread count", () -> "3".equals(text(R.id.settings_unread_badge)));
      tab.findViewById(R.id.settings_msg_row).performClick();
      MsgListActivity messages = opened(MsgListActivity.class);
      SwipeListView list = (SwipeListView) messages.findViewById(AppResources.IdRes.msgListView);
      assertEquals(3, list.getAdapter().getCount());
      assertEquals("来自'Weekly news'的消息", title(list, 0));
      assertEquals("来自'Why do we yawn?'的消息", title(list, 1));
      assertEquals("来自'Morning Talk'的消息", title(list, 2));

      // Opening row 1 starts its comments (target 14) and marks that message read, so the unread
      // count drops from 3 to 2.
      list.performItemClick(list.getChildAt(1), 1, 0);
      Intent comments = Shadows.shadowOf(messages).getNextStartedActivity();
      assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
      assertEquals(14L, comments.getLongExtra("targetId", 0));
      assertEquals(2, MsgSQLDataMan.getDbDataManager().getUnreadMsgNum("10001"));

      View first = list.getChildAt(0);
      // The swipe opens the row's right-side delete button.
      swipeLeft(list, first);
      assertTrue(list.isRightShowing());
      first.findViewById(AppResources.IdRes.itemRight).performClick();
      // Runs the work the delete posted to the main looper before the list is checked.
      Shadows.shadowOf(Looper.getMainLooper()).idle();
      assertEquals(2, list.getAdapter().getCount());
      assertEquals("来自'Why do we yawn?'的消息", title(list, 0));
      assertEquals(View.GONE, list.getChildAt(0).findViewById(AppResources.IdRes.category).getVisibility());

      backHome();
      // 3 unread, one opened and one deleted, leaves 1.
      assertEquals("1", text(R.id.settings_unread_badge));
   }

   private static String title(ListView list, int row) {
      return ((TextView) list.getChildAt(row).findViewById(AppResources.IdRes.title)).getText().toString();
   }

   private static void swipeLeft(ListView list, View row) {
      // A left swipe: down at 80% of the width, five moves of 12% each every 10 ms, up at 20%
      // after 60 ms, about 60% of the width in all.
      long t = SystemClock.uptimeMillis();
      float y = row.getTop() + row.getHeight() / 2f;
      float x = list.getWidth() * 0.8f;
      list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
      for (int i = 1; i <= 5; i++) {
         list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - i * list.getWidth() * 0.12f, y, 0));
      }
      list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - list.getWidth() * 0.6f, y, 0));
   }

   private static Msg msg(long time, int status) {
      Msg m = new Msg();
      m.setUpdateTime(time);
      m.setStatus(status);
      m.setType(2);
      m.setContent("news of " + time);
      return m;
   }

   /** Runs a fetch of the "me" tab's sources; gives how many messages it newly stored. */
   private static int fetchNew() {
      Object[] result = new Object[1];
      MsgDataMan.getDataMan().receiveMsgsFromUI("audio,radio", new HttpModuleHandleListener() {
         public void onComplete(Object tag, Object data) {
            result[0] = data;
         }

         public void onFail(Object tag, String error) {
            result[0] = error;
         }
      });
      waitFor("the messages", () -> result[0] != null);
      // Holds the stored count on success; on failure it holds the error text and this cast
      // throws, failing the test.
      return (Integer) result[0];
   }

   @Test
   public void aRecycledMessageRowKeepsNothingOfTheMessageBefore() {
      Msg full = msg(1L, 0);
      full.setTitle("Morning Talk");
      full.setFromImgUrl("http://static.app.example/dhead.png");
      Msg bare = msg(2L, 1);
      // A row with no content, title or image, for checking that a recycled view is cleared.
      bare.setContent(null);
      Activity screen = Robolectric.setupActivity(Activity.class);
      SwipeListView list = new SwipeListView(screen);
      MsgListAdapter adapter = new MsgListAdapter(screen, Arrays.asList(full, bare), list);
      View row = adapter.getView(0, null, list);
      ImageView image = row.findViewById(AppResources.IdRes.mainImage);
      waitFor("the image", () -> image.getDrawable() != null);
      // The same view comes back, so it was recycled; image, title and subtitle must all be
      // cleared from the earlier message.
      assertEquals(row, adapter.getView(1, row, list));
      assertNull(image.getDrawable());
      assertEquals("", ((TextView) row.findViewById(AppResources.IdRes.title)).getText().toString());
      assertEquals("", ((TextView) row.findViewById(AppResources.IdRes.subtitle)).getText().toString());
   }

   @Test
   public void aMessageIsStoredOncePerTime() {
      signedIn();
      // The first fetch stores 3 messages; repeating it stores none because each time is already
      // present.
      assertEquals(3, fetchNew());
      assertEquals(0, fetchNew());
      MsgSQLDataMan db = MsgSQLDataMan.getDbDataManager();
      // A save whose time matches a stored message is refused; one a millisecond later is stored,
      // making 4.
      assertFalse(db.saveMsg(msg(1718000000000L, 0)));
      assertTrue(db.saveMsg(msg(1718000000001L, 0)));
      assertEquals(4, db.listMsg(0, 400).size());
   }

   @Test
   public void theUnreadCountIsTheUsersUnreadMessages() {
      signedIn();
      MsgSQLDataMan db = MsgSQLDataMan.getDbDataManager();
      // Status 0 counts as unread and status 1 does not: 10001 ends up with two unread.
      db.saveMsg(msg(1L, 0));
      db.saveMsg(msg(2L, 0));
      db.saveMsg(msg(3L, 1));
      User other = new User();
      other.setOpenId("10002");
      UserManager.getInstance().saveUser(other);
      // Saved after user 10002 was stored, so it counts toward 10002, not 10001.
      db.saveMsg(msg(4L, 0));
      assertEquals(2, db.getUnreadMsgNum("10001"));
      assertEquals(1, db.getUnreadMsgNum("10002"));
   }
}
