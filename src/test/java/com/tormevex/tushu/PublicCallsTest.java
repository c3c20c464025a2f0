package com.tormevex.tushu;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tormevex.TestSupport;
import com.tormevex.etool.ad.AdManager;
import com.tormevex.etool.ad.StatManager;
import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.dta.SwUrlGenerator;
import com.tormevex.etool.util.NumberUtil;
import com.tormevex.etool.util.WeChatShare;
import com.tormevex.stub.AdEndpoints;
import com.tormevex.tushu.api.ApiRequest;
import com.tormevex.tushu.bookcache.Article;
import com.tormevex.tushu.bookcache.ExplainParser;
import com.tormevex.tushu.bookcache.Word;
import com.tormevex.tushu.util.DateUtil;
import com.tormevex.tushu.util.HighlightUtils;
import com.tormevex.tushu.util.ReflectionUtil;
import com.tormevex.tushu.util.ResponseParser;
import com.tormevex.tushu.util.StringUtils;
import com.tormevex.tushu.util.WeChatShareHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;

import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

/** The calls the app offers that no screen shows: ads, stats, the dictionary client, sharing, device params, text marks. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {

   private static SendMessageToWX.Req lastShare() {
      return (SendMessageToWX.Req) IWXAPI.getLastReq();
   }

   @Test
   public void theHomeScreenLoadsTheAdPositionsFromTheServer() {
      TestSupport.startServer();
      Robolectric.setupActivity(Tabhome.class);
      // The ad position ids 8 and 9 are whatever the stub server returns, fetched when the home
      // screen starts.
      waitFor("the ad positions", () -> Arrays.asList(8, 9).equals(AdManager.getInstance().getAdPositionIds()));
   }

   @Test
   public void aStatReachesTheServerWithItsType() {
      TestSupport.startServer();
      StatManager.getInstance().report("book 101 read", "read_book");
      // Each recorded stat is a pair: the type first, then the text.
      waitFor("the stat", () -> AdEndpoints.stats().stream().anyMatch(s -> s[0].equals("read_book") && s[1].equals("book 101 read")));
   }

   @Test
   public void theDictionaryClientReadsAWordOrSaysItIsUnknown() {
      TestSupport.startServer();
      Word word = ResponseParser.parseDictEntry(new ApiRequest("http://dict.youdao.com/jsonresult?q=garden"), "garden");
      // Each part of speech becomes one line ending in ";\n".
      assertEquals("n. 花园；菜园;\nv. 从事园艺;\n", word.getSentence());
      assertEquals("美/ˈɡɑːrdn/", word.getPhonetic());
      // An unknown word gives this fixed sentence instead of no result.
      assertEquals("抱歉，未查到解释！", ResponseParser.parseDictEntry(new ApiRequest("http://dict.youdao.com/jsonresult?q=zzz"), "zzz").getSentence());
   }

   @Test
   public void anArticleGoesToTheTimelineAsItsPageAndAnImageToAChat() {
      Context app = RuntimeEnvironment.getApplication();
      IWXAPI weChat = WXAPIFactory.createWXAPI(app, "wx-app");
      Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
      Article article = new Article();
      article.setId(7L);
      article.setBookId("101");
      article.setSummary("A garden on the roof");
      // true shares to the timeline; the image share below passes false and goes to a chat
      // session.
      WeChatShareHelper.shareWebPage(weChat, picture, true, article);
      assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastShare().scene);
      // nId carries the article id and nTitle its book id.
      assertEquals("http://share.example/sw.html?nId=7&nTitle=101&osType=ANDROID", ((WXWebpageObject) lastShare().message.mediaObject).webpageUrl);
      assertEquals("A garden on the roof", lastShare().message.description);
      // The helper keeps the last shared article.
      assertSame(article, WeChatShareHelper.lastShared);

      WeChatShareHelper.shareImage(weChat, picture, false);
      assertEquals(SendMessageToWX.Req.WXSceneSession, lastShare().scene);
      assertTrue(lastShare().message.mediaObject instanceof WXImageObject);
      assertTrue(lastShare().message.thumbData.length > 0);
   }

   @Test
   public void theModulesShareAPageOrAVideo() {
      IWXAPI weChat = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx-app");
      WeChatShare.shareWebpage(weChat, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), false, "5", "Bees", "", "i.png", "v.mp4");
      assertEquals("http://share.example/sharev.html?newsId=5&title=Bees&type=2&img=i.png&video=v.mp4", ((WXWebpageObject) lastShare().message.mediaObject).webpageUrl);
      WeChatShare.shareVideo(weChat, null, true, "Bees", "http://ebaike.example/video/5.mp4");
      assertEquals("http://ebaike.example/video/5.mp4", ((WXVideoObject) lastShare().message.mediaObject).videoLowBandUrl);
      assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastShare().scene);
   }

   @Test
   public void aSharedTitleWithSpacesAndChineseStaysOneParameter() {
      IWXAPI weChat = WXAPIFactory.createWXAPI(RuntimeEnvironment.getApplication(), "wx-app");
      // "&", spaces and Chinese are encoded, so the title comes back whole and "type" is still
      // read as its own parameter.
      WeChatShare.shareWebpage(weChat, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888), false, "5", "Bees & Ants 蜜蜂", "", "i.png", "v.mp4");
      Uri page = Uri.parse(((WXWebpageObject) lastShare().message.mediaObject).webpageUrl);
      assertEquals("Bees & Ants 蜜蜂", page.getQueryParameter("title"));
      assertEquals("2", page.getQueryParameter("type"));
   }

   @Test
   public void deviceParamsSplitTheOperatorCodeIntoCountryAndNetwork() {
      Context app = RuntimeEnvironment.getApplication();
      // Clears the cached device info so the operator set next is read fresh.
      TestSupport.forget(DeviceInfo.class, "instance");
      Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperator("46001");
      SwUrlGenerator params = new SwUrlGenerator(app);
      params.generateParams();
      // "46001" splits into its first three digits and the rest: mcc=460, mnc=01, keeping the
      // leading zero.
      assertTrue(params.toParamsString(), params.toParamsString().contains("&mcc=460&mnc=01&"));
   }

   @Test
   public void explanationsGoAfterTheirWordsAndAreMarkedSmallAndGrey() throws Exception {
      // end 6 is the index just past "garden" in "garden party".
      JSONObject json = new JSONObject("{\"errorCode\":0,\"data\":{\"101\":[{\"end\":6,\"word\":\"garden\",\"explain\":\"花园\"}]}}");
      String text = new ExplainParser(json).explainWord("garden party", 101L);
      // The explanation is put in "((" "))" right after its word.
      assertEquals("garden((花园)) party", text);
      TextView view = new TextView(RuntimeEnvironment.getApplication());
      HighlightUtils.highlightTitle(view, text);
      Spanned marked = (Spanned) view.getText();
      // Each bracket pair becomes two spaces, so the length and the offsets stay the same: "))"
      // plus the original space gives three.
      assertEquals("garden  花园   party", marked.toString());
      ForegroundColorSpan grey = marked.getSpans(0, marked.length(), ForegroundColorSpan.class)[0];
      assertEquals(Color.GRAY, grey.getForegroundColor());
      // The grey span starts at 6, just after "garden".
      assertEquals(6, marked.getSpanStart(grey));

      // Only "little" is found in "The Little Garden", regardless of case, at 4 to 10; the "x"
      // matches nothing.
      HighlightUtils.highlightMatches(view, "little x", "The Little Garden");
      Spanned found = (Spanned) view.getText();
      ForegroundColorSpan match = found.getSpans(0, found.length(), ForegroundColorSpan.class)[0];
      assertEquals(4, found.getSpanStart(match));
      assertEquals(10, found.getSpanEnd(match));
   }

   @Test
   public void aTitleWithoutMarksIsShownAndABlankSearchFindsNothing() throws InterruptedException {
      TextView view = new TextView(RuntimeEnvironment.getApplication());
      view.setText("an older row");
      // A title without marks replaces the earlier text unchanged.
      HighlightUtils.highlightTitle(view, "The Little Garden");
      assertEquals("The Little Garden", view.getText().toString());
      int[] found = { -2 };
      // Runs on a daemon thread with a 5-second join so a search that never returns cannot hang
      // the test; it then still reads -2 and the assertion fails.
      Thread search = new Thread(() -> found[0] = HighlightUtils.firstMatchIndex("", "The Little Garden"));
      search.setDaemon(true);
      search.start();
      search.join(5000);
      assertEquals(-1, found[0]);
   }

   @Test
   public void listsJoinFromTheirFirstItemWithTheGivenSeparatorAndAPriceKeepsItsCents() {
      // A limit of 2 joins only the first two items.
      assertEquals("a / b", StringUtils.joinWithLimit(Arrays.asList("a", "b", "c"), " / ", 2));
      // The first item is included: "a-b-c".
      assertEquals("a-b-c", StringUtils.joinAfterFirst(Arrays.asList("a", "b", "c"), "-"));
      // 0.29 × 100 in double arithmetic is 28.999…; the expected 29 shows the cents are not lost
      // by truncation.
      assertEquals(29, NumberUtil.parseCents("0.29"));
   }

   @Test
   public void aWeekShiftMovesOneWeekAndADateNotMatchingItsPatternIsRefusedAsSuch() throws Exception {
      // One week after 2024-05-01 is 2024-05-08.
      assertEquals("2024-05-08", DateUtil.shiftWeek("2024-05-01", 1));
      // Input that does not match the expected pattern is rejected with IllegalArgumentException.
      assertThrows(IllegalArgumentException.class, () -> DateUtil.parseDateTime("2024-05-01"));
      assertThrows(IllegalArgumentException.class, () -> DateUtil.parseDateWithPattern("May 2024", "yyyy-MM"));
      assertThrows(IllegalArgumentException.class, () -> DateUtil.parseDay("2024/05/01"));
   }

   @Test
   public void aBeanKeepsItsOtherFieldsWhenOneDoesNotFit() throws Exception {
      // bookId arrives as the number 101 while Article holds it as a string; id and summary must
      // still be filled.
      Article article = (Article) ReflectionUtil.jsonToBean(Article.class, new JSONObject("{\"id\":7,\"bookId\":101,\"summary\":\"A garden on the roof\"}"));
      assertEquals(Long.valueOf(7), article.getId());
      assertEquals("A garden on the roof", article.getSummary());
   }
}
