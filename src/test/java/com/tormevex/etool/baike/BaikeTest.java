package com.tormevex.etool.baike;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.TestSupport;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.comment.CommentActivity;
import com.tormevex.etool.listen.Comment;
import com.tormevex.etool.read.ScreenTests;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.etool.video.MediaView;
import com.tormevex.etool.wordbook.WordBookManager;
import com.tormevex.publish.PublishResources;
import com.tormevex.stub.CommentEndpoints;
import com.tormevex.tushu.Tabhome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.List;

import static com.tormevex.TestSupport.waitFor;
import static com.tormevex.etool.read.ScreenTests.nextStarted;
import static com.tormevex.TestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The encyclopedia tab: the index by channel and the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class BaikeTest {
   /**
    * Position of the encyclopedia tab among the home screen's tabs. Both ScreenTests.home and
    * ScreenTests.tab take it.
    */
   public static final int BAIKE_TAB = 4;

   /**
    * The three managers are forgotten before each test. Articles, favorites or words cached by one
    * test then do not carry into the next.
    */
   @Before
   public void setUp() {
      TestSupport.forget(BaikeManager.class, "instance");
      TestSupport.forget(BaikeDataMan.class, "instance");
      TestSupport.forget(WordBookManager.class, "instance");
   }

   public static BaikeIndexFragment indexOf(Tabhome home) {
      return (BaikeIndexFragment) ScreenTests.tab(home, BAIKE_TAB);
   }

   /** The index's list, once the first page is on it. */
   public static ListView firstPage(Tabhome home) {
      BaikeIndexFragment index = indexOf(home);
      ListView list = (ListView) index.getView().findViewById(AppResources.IdRes.list_view);
      // The adapter counts header and footer rows too. The first page is reached when 4 rows are
      // left after taking those out.
      waitFor("the first page", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 4);
      return list;
   }

   /** The row view of an item of the list, as the list shows it. */
   public static View row(ListView list, int item) {
      // Item numbers are shifted past the header rows. With a null convert view, a fresh row is
      // built each time.
      return list.getAdapter().getView(item + list.getHeaderViewsCount(), null, list);
   }

   /**
    * The click only records the started intent, so the detail screen is built from that intent by
    * hand.
    */
   static BaikeDetailActivity openDetail(Tabhome home, int item) {
      row(firstPage(home), item).performClick();
      Intent intent = nextStarted(home, BaikeDetailActivity.class);
      return Robolectric.buildActivity(BaikeDetailActivity.class, intent).setup().get();
   }

   /**
    * The open id is the owner later asserted on favorites and as the poster of comments.
    */
   static void signIn() {
      User user = new User();
      user.setOpenId("wx-baike");
      user.setNickname("Reader");
      UserManager.getInstance().saveUser(user);
   }

   @Test
   public void indexListsTheChannelCachesItInItsTableAndRefreshes() {
      // A finger on the screen puts the window in touch mode: the list keeps no selection and rests at its top.
      ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
      Tabhome home = ScreenTests.home(BAIKE_TAB);
      ListView list = firstPage(home);
      assertTrue(texts(row(list, 0)).startsWith("[Ocean Octopuses Have Three Hearts][Two hearts pump blood to the gills.]"));
      // The laid-out child is read, not a fresh getView row, so its width comes from real layout.
      assertTrue("the row's title has room", list.getChildAt(list.getHeaderViewsCount()).findViewById(AppResources.IdRes.title).getWidth() > 0);
      assertEquals("百科", ((TextView) indexOf(home).getView().findViewById(AppResources.IdRes.header_title)).getText().toString());
      assertEquals(View.GONE, indexOf(home).loadingView.getVisibility());
      View video = row(list, 1);
      // In the video row the ad_title id holds the MediaView.
      MediaView player = (MediaView) video.findViewById(AppResources.IdRes.ad_title);
      assertEquals(View.VISIBLE, player.getVisibility());
      assertTrue(texts(video).contains("[How Volcanoes Form]"));
      int header = list.getHeaderViewsCount();
      // The view types of items 0 to 2 are joined as text, so one assertion covers all three.
      assertEquals("normal, video, large rows", "2,0,1",
            list.getAdapter().getItemViewType(header) + "," + list.getAdapter().getItemViewType(header + 1) + "," + list.getAdapter().getItemViewType(header + 2));
      // A query of the index channel returns the four rows on screen, so the first page went into
      // the table.
      List<Baike> cached = BaikeManager.getInstance().queryArticles("index", 0, 20);
      assertEquals(4, cached.size());
      assertTrue(BaikeManager.getInstance().existsArticle(201L));
      assertEquals("http://ebaike.example/video/202.mp4", cached.get(1).getVideoUrl());
      assertEquals("00:05", cached.get(1).getVideoDuration());

      SwipeRefreshLayout refresh = (SwipeRefreshLayout) indexOf(home).getView().findViewById(AppResources.IdRes.swipe_refresh);
      // The pull adds the next page of two below the first: 4 + 2 = 6. Row 0 stays where it was.
      ScreenTests.pull(refresh);
      waitFor("the next page below the first", () -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 6);
      assertTrue(texts(row(list, 0)).startsWith("[Ocean Octopuses Have Three Hearts]"));
      assertTrue(texts(row(list, 5)).startsWith("[Salt in the Sea]"));
      assertFalse(refresh.isRefreshing());
      assertEquals(6, BaikeManager.getInstance().queryArticles("index", 0, 20).size());

      // A new home screen shows all six rows without waiting, so its list is filled from the
      // table.
      Tabhome again = ScreenTests.home(BAIKE_TAB);
      ListView cachedList = (ListView) indexOf(again).getView().findViewById(AppResources.IdRes.list_view);
      assertEquals(6, cachedList.getAdapter().getCount() - cachedList.getHeaderViewsCount() - cachedList.getFooterViewsCount());
   }

   @Test
   public void detailLikesCollectsWhenSignedInAndShares() {
      BaikeDetailActivity detail = openDetail(ScreenTests.home(BAIKE_TAB), 0);
      TextView stats = (TextView) detail.findViewById(AppResources.IdRes.statsText);
      assertEquals("Ocean Octopuses Have Three Hearts", ((TextView) detail.findViewById(AppResources.IdRes.headerTitle)).getText().toString());
      assertEquals("好笑 230·评论 20·分享 50", stats.getText().toString());
      // Two like taps raise the count only once, from 230 to 231.
      detail.findViewById(AppResources.IdRes.likeButton).performClick();
      detail.findViewById(AppResources.IdRes.likeButton).performClick();
      assertEquals("好笑 231·评论 20·分享 50", stats.getText().toString());
      detail.findViewById(AppResources.IdRes.commentButton).performClick();
      assertEquals("好笑 229·评论 20·分享 50", stats.getText().toString());

      // Collecting before sign-in only toasts and stores nothing.
      detail.findViewById(AppResources.IdRes.collectButton).performClick();
      assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
      assertFalse(BaikeManager.getInstance().isFavorite(201L));
      signIn();
      detail.findViewById(AppResources.IdRes.collectButton).performClick();
      assertTrue(BaikeManager.getInstance().isFavorite(201L));
      // Favorites are kept under the user's open id.
      assertEquals(1, BaikeManager.getInstance().queryFavorites("wx-baike", 0, 10).size());
      // A second collect tap takes the item off the favorites again.
      detail.findViewById(AppResources.IdRes.collectButton).performClick();
      assertFalse(BaikeManager.getInstance().isFavorite(201L));

      detail.findViewById(AppResources.IdRes.shareButton).performClick();
      assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
   }

   @Test
   public void detailListsCommentsOpensThemAndPostsOne() throws Exception {
      BaikeDetailActivity detail = openDetail(ScreenTests.home(BAIKE_TAB), 0);
      ListView comments = (ListView) detail.findViewById(AppResources.IdRes.commentList);
      waitFor("the comments", () -> detail.comments.size() == 1);
      // Position 2 holds the first comment. Position 1 is the all-comments row tapped below.
      assertTrue(texts(comments.getAdapter().getView(2, null, comments)).contains("I never knew octopuses had three hearts."));

      comments.performItemClick(comments.getAdapter().getView(1, null, comments), 1, 1);
      Intent all = nextStarted(detail, CommentActivity.class);
      // The comments screen is told the source and the article id, 201.
      assertEquals("baike", all.getStringExtra("source"));
      assertEquals(201L, all.getLongExtra("targetId", 0));

      EditText text = (EditText) detail.findViewById(PublishResources.IdResources.replyComment);
      text.setText("Three!");
      // The refused post leaves "Three!" in the box, and the signed-in send below posts that same
      // text.
      detail.findViewById(PublishResources.IdResources.replySend).performClick();
      assertEquals("请先登录，在发表评论", ShadowToast.getTextOfLatestToast());
      signIn();
      // Posts from other tests stay on the server, so this test's posts are found from this count
      // on.
      int before = CommentEndpoints.posted().size();
      detail.findViewById(PublishResources.IdResources.replySend).performClick();
      waitFor("the comment on the screen", () -> detail.comments.size() == 2);
      assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
      CommentEndpoints.Comment posted = CommentEndpoints.posted().get(before);
      assertEquals("baike", posted.source);
      assertEquals("201", posted.targetId);
      assertEquals("Three!", posted.content);
      assertEquals("wx-baike", posted.fromId);
      // A successful post empties the box.
      assertEquals("", text.getText().toString());

      // A picture comment is uploaded first, and the post after it is not held back.
      detail.replyView.setImageFile(com.tormevex.etool.comment.CommentTest.photo());
      detail.findViewById(PublishResources.IdResources.replySend).performClick();
      waitFor("the picture comment", () -> detail.comments.size() == 3);
      assertEquals(CommentEndpoints.uploads().get(CommentEndpoints.uploads().size() - 1).url, CommentEndpoints.posted().get(before + 1).imgUrl);
      assertEquals("wx-baike", CommentEndpoints.uploads().get(CommentEndpoints.uploads().size() - 1).userId);
      text.setText("Again!");
      detail.findViewById(PublishResources.IdResources.replySend).performClick();
      waitFor("the next comment", () -> detail.comments.size() == 4);

      // A picture gone before its upload fails the upload, and the failure is told.
      java.io.File gone = com.tormevex.etool.comment.CommentTest.photo();
      detail.replyView.setImageFile(gone);
      // The file is deleted after it is attached, so the upload is what fails.
      gone.delete();
      detail.findViewById(PublishResources.IdResources.replySend).performClick();
      waitFor("the failure toast", () -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
      // The failed post adds nothing to the list.
      assertEquals(4, detail.comments.size());
   }

   @Test
   public void aTappedCommentIsRepliedToAndTheAllCommentsRowLeavesANewComment() {
      BaikeDetailActivity detail = openDetail(ScreenTests.home(BAIKE_TAB), 0);
      ListView comments = (ListView) detail.findViewById(AppResources.IdRes.commentList);
      waitFor("the comments", () -> !detail.comments.isEmpty());
      int n = detail.comments.size();
      signIn();
      EditText text = (EditText) detail.findViewById(PublishResources.IdResources.replyComment);
      // Leaving by the all-comments row sets no reply target. The next send is a plain comment,
      // with toTargetId "0".
      comments.performItemClick(comments.getAdapter().getView(1, null, comments), 1, 1);
      nextStarted(detail, CommentActivity.class);
      text.setText("Me too");
      detail.findViewById(PublishResources.IdResources.replySend).performClick();
      waitFor("the comment on the screen", () -> detail.comments.size() == n + 1);
      assertEquals("0", CommentEndpoints.posted().get(CommentEndpoints.posted().size() - 1).toTargetId);

      Comment first = detail.comments.get(0);
      comments.performItemClick(comments.getAdapter().getView(2, null, comments), 2, 2);
      // Queued main-thread work runs before the box is read.
      ShadowLooper.idleMainLooper();
      assertEquals("回复" + first.getFromLabel() + " : ", text.getText().toString());
      // The text is appended so the reply prefix stays part of the posted content.
      text.append("Yes!");
      detail.findViewById(PublishResources.IdResources.replySend).performClick();
      waitFor("the reply on the screen", () -> detail.comments.size() == n + 2);
      assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
      CommentEndpoints.Comment reply = CommentEndpoints.posted().get(CommentEndpoints.posted().size() - 1);
      assertEquals(String.valueOf(first.getId()), reply.toTargetId);
      assertEquals("回复" + first.getFromLabel() + " : Yes!", reply.content);
   }

   @Test
   public void detailLooksUpAWordOfThePageAndAddsItToTheWordBook() {
      BaikeDetailActivity detail = openDetail(ScreenTests.home(BAIKE_TAB), 0);
      WebView web = (WebView) detail.findViewById(AppResources.IdRes.webView);
      ShadowWebView shadow = Shadows.shadowOf(web);
      assertTrue(shadow.getLastLoadDataWithBaseURL().data.endsWith("Ocean Octopuses Have Three Hearts"));
      assertEquals("http://ebaike.example/article/201", shadow.getLastLoadDataWithBaseURL().baseUrl);
      // The page is not loaded in the test, so its finish is signalled by hand. A javascript: url
      // follows it.
      shadow.getWebViewClient().onPageFinished(web, "http://ebaike.example/article/201");
      assertTrue(shadow.getLastLoadedUrl().startsWith("javascript:/* Page set-up"));

      ((BaikeDetailActivity.JsBridge) shadow.getJavascriptInterface("readBrowserApi")).onSelectWord("Ocean", "0.2", "0.1");
      assertEquals(View.VISIBLE, detail.findViewById(AppResources.IdRes.queryLayout).getVisibility());
      TextView mean = (TextView) detail.findViewById(AppResources.IdRes.meanText);
      waitFor("the meaning", () -> mean.getText().length() > 0);
      assertTrue(mean.getText().toString().contains("n. 海洋"));
      assertEquals(View.GONE, detail.findViewById(AppResources.IdRes.queryStatus).getVisibility());

      detail.findViewById(AppResources.IdRes.wordbookButton).performClick();
      // "Ocean" was selected but is stored lower-case as "ocean". The button toggles the word in
      // and out.
      assertTrue(WordBookManager.getInstance().containsWord("ocean"));
      detail.findViewById(AppResources.IdRes.wordbookButton).performClick();
      assertFalse(WordBookManager.getInstance().containsWord("ocean"));
   }

   @Test
   public void aVideoItemsDetailShowsItsPlayerAndAPlainOneDoesNot() {
      Tabhome home = ScreenTests.home(BAIKE_TAB);
      BaikeDetailActivity video = openDetail(home, 1);
      assertEquals(View.VISIBLE, video.findViewById(AppResources.IdRes.mediaView).getVisibility());
      BaikeDetailActivity plain = openDetail(home, 0);
      assertEquals(View.GONE, plain.findViewById(AppResources.IdRes.mediaView).getVisibility());
      // A plain item shows its header image where a video item shows the player.
      assertEquals(View.VISIBLE, plain.findViewById(AppResources.IdRes.headerImage).getVisibility());
   }

   @Test
   public void anUpwardDragSlidesTheTopBarUpAndTheBottomBarDownOffScreen() {
      android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
      View top = new View(context);
      View bottom = new View(context);
      // The top bar is 40 high and the bottom bar 60 high.
      top.layout(0, 0, 300, 40);
      bottom.layout(0, 500, 300, 560);
      ToolbarAutoHider hider = new ToolbarAutoHider(context);
      hider.setTopView(top);
      hider.setBottomView(bottom);
      hider.setAutoHide(true);
      // The finger moves from y 400 up to 250: a 150-pixel upward drag.
      hider.onTouch(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 150, 400, 0));
      hider.onTouch(android.view.MotionEvent.obtain(0, 50, android.view.MotionEvent.ACTION_MOVE, 150, 250, 0));
      // Two seconds of looper time let the slide finish.
      ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
      assertFalse(hider.isVisible());
      // Each bar moves by its own height: the top by -40 and the bottom by +60.
      assertEquals(-40f, top.getTranslationY(), 0f);
      assertEquals(60f, bottom.getTranslationY(), 0f);
   }

   @Test
   public void aFullPageAdvancesTodaysIndexAndAnEmptyOneDoesNot() {
      com.tormevex.TestSupport.startServer();
      java.util.List<Object> pages = new java.util.ArrayList<Object>();
      com.tormevex.etool.common.dta.HttpModuleHandleListener listener = new com.tormevex.etool.common.dta.HttpModuleHandleListener() {
         public void onComplete(Object url, Object value) {
            pages.add(value);
         }

         public void onFail(Object url, String error) {
         }
      };
      // Page 1 is asked three times. The answers differ because the server hands out 4, then 2,
      // then 0 items.
      for (int i = 0; i < 3; i++) {
         BaikeDataMan.getInstance().loadIndex(1, "index", listener);
         // The count is copied so the lambda gets an effectively final value.
         int n = i + 1;
         waitFor("page " + i, () -> pages.size() == n);
      }
      assertEquals(4, ((List) pages.get(0)).size());
      assertEquals(2, ((List) pages.get(1)).size());
      assertEquals(0, ((List) pages.get(2)).size());
      // The stored index is kept per day under a key ending in today's formatted date.
      String today = com.tormevex.etool.util.DateUtils.formatDate(System.currentTimeMillis());
      // After a page of four, a page of two and an empty page, it reads 2: the empty page did not
      // move it.
      assertEquals(Integer.valueOf(2), com.tormevex.etool.common.dta.SuperDataMan.getPref("baike_index_config_index_" + today, 0));
      assertEquals(6, BaikeManager.getInstance().queryArticles("index", 0, 20).size());
   }
}
