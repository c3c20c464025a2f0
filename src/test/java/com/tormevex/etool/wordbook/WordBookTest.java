package com.tormevex.etool.wordbook;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.tormevex.etool.AppResources;
import com.tormevex.stub.AdEndpoints;
import com.tormevex.tushu.R;
import com.tormevex.tushu.SettingsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.tormevex.TestSupport.startServer;
import static com.tormevex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WordBookTest {
   /**
    * Each test starts from an empty word book, so the counts, the row order and the favourite
    * state below depend only on what the test itself adds.
    */
   @Before
   public void setUp() {
      startServer();
      // Takes up to 1000 entries from offset 0 and removes each by its word.
      for (WordBookEntry entry : WordBookManager.getInstance().listWords(0, 1000)) {
         WordBookManager.getInstance().removeWord(entry.getWord());
      }
   }

   /** A word as the book reader's lookup popup saves it. */
   static WordBookEntry readerWord(String word, String meaning, String phonetic) {
      // Builds the note and the pronunciation URL from the word, so each entry differs only in
      // word, meaning and phonetic.
      WordBookEntry entry = new WordBookEntry();
      entry.setWord(word);
      entry.setSaveTime(1L);
      entry.setMeaning(meaning);
      entry.setPhonetic(phonetic);
      entry.setNote("a sentence with " + word);
      entry.setPronunciation("http://dict.youdao.com/dictvoice?audio=" + word + "&type=2");
      return entry;
   }

   /**
    * Gives the title text of every adapter row, section headers included, in adapter order.
    */
   static List<String> rowTitles(ListView list) {
      List<String> titles = new ArrayList<>();
      for (int i = 0; i < list.getAdapter().getCount(); i++) {
         View row = list.getAdapter().getView(i, null, list);
         titles.add(((TextView) row.findViewById(AppResources.IdRes.title_text)).getText().toString());
      }
      return titles;
   }

   @Test
   public void theListShowsTheReadersWordsUnderTheirInitials() {
      // "Avocado" is added with a capital letter but is expected back as "avocado", filed under
      // the same "A" header as "apple".
      WordBookManager.getInstance().addWord(readerWord("banana", "n. 香蕉", "美/bəˈnænə/"));
      WordBookManager.getInstance().addWord(readerWord("apple", "n. 苹果\nn. 苹果树", "美/ˈæpl/"));
      WordBookManager.getInstance().addWord(readerWord("Avocado", "n. 鳄梨", ""));

      // The word book row of the home screen's "me" tab.
      FragmentActivity home = Robolectric.setupActivity(FragmentActivity.class);
      home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new SettingsFragment()).commit();
      // Runs the commit now, so the fragment's views exist before findViewById looks for the row.
      home.getSupportFragmentManager().executePendingTransactions();
      home.findViewById(R.id.settings_wordbook_row).performClick();
      // The click only records the intent; the word book screen is built from that intent to check
      // the real navigation.
      WordBookActivity book = Robolectric.buildActivity(WordBookActivity.class, Shadows.shadowOf(home).getNextStartedActivity()).setup().get();
      ListView list = book.findViewById(AppResources.IdRes.word_list);
      // One header per initial, then that initial's words in alphabetical order, so row 1 is
      // "apple" and row 2 is "avocado".
      assertEquals(Arrays.asList("A", "apple", "avocado", "B", "banana"), rowTitles(list));
      View apple = list.getAdapter().getView(1, null, list);
      // The newline between the two meanings is shown as three spaces, keeping the subtitle to one
      // line.
      assertEquals("n. 苹果   n. 苹果树", ((TextView) apple.findViewById(AppResources.IdRes.subtitle_text)).getText().toString());
      // The divider shows under a word followed by another word of the same initial (apple) and is
      // hidden under the last word before the next header (avocado).
      assertEquals(View.VISIBLE, apple.findViewById(AppResources.IdRes.divider).getVisibility());
      assertEquals(View.GONE, list.getAdapter().getView(2, null, list).findViewById(AppResources.IdRes.divider).getVisibility());
   }

   @Test
   public void theDetailPronouncesRemovesAndAddsBackAndTheListReachesTheServer() {
      // The trailing newline in the meaning is expected to be gone on the detail screen.
      WordBookManager.getInstance().addWord(readerWord("apple", "n. 苹果\n", "美/ˈæpl/"));
      WordBookActivity book = Robolectric.setupActivity(WordBookActivity.class);
      ListView list = book.findViewById(AppResources.IdRes.word_list);
      // Position 1, because position 0 is the "A" header row.
      list.performItemClick(null, 1, 1);
      Intent open = Shadows.shadowOf(book).getNextStartedActivity();
      WordBookDetailActivity detail = Robolectric.buildActivity(WordBookDetailActivity.class, open).setup().get();

      assertEquals("apple", ((TextView) detail.findViewById(AppResources.IdRes.word_text)).getText().toString());
      assertEquals("n. 苹果", ((TextView) detail.findViewById(AppResources.IdRes.meaning_text)).getText().toString());
      TextView phonetic = detail.findViewById(AppResources.IdRes.phonetic_text);
      assertEquals("美/ˈæpl/", phonetic.getText().toString());

      detail.findViewById(AppResources.IdRes.speaker_button).performClick();
      assertEquals("正在发音", ShadowToast.getTextOfLatestToast());

      ImageView favorite = detail.findViewById(AppResources.IdRes.favorite_button);
      // The icon follows membership: "on" while the word is in the book, "off" after removal, "on"
      // again once it is added back.
      assertEquals(AppResources.DrawableRes.favorite_on, Shadows.shadowOf(favorite.getBackground()).getCreatedFromResId());
      favorite.performClick();
      assertFalse(WordBookManager.getInstance().containsWord("apple"));
      assertEquals(AppResources.DrawableRes.favorite_off, Shadows.shadowOf(favorite.getBackground()).getCreatedFromResId());
      favorite.performClick();
      assertTrue(WordBookManager.getInstance().containsWord("apple"));
      assertEquals(AppResources.DrawableRes.favorite_on, Shadows.shadowOf(favorite.getBackground()).getCreatedFromResId());
      // The upload runs in the background, so the server's word list is polled rather than checked
      // once.
      waitFor("the word list upload", () -> AdEndpoints.listenWords().contains("apple"));
   }

   @Test
   public void wordsAreStoredLowerCasedOnceAndListedNewestFirst() {
      WordBookManager.getInstance().addWord(readerWord("cherry", "n. 樱桃", ""));
      WordBookManager.getInstance().addWord(readerWord("apple", "n. 苹果", ""));
      WordBookManager.getInstance().addWord(readerWord("Banana", "n. 香蕉", ""));
      // The second "apple" differs only in case and meaning; the count of 3 and the kept meaning
      // "n. 苹果" show it was neither stored again nor allowed to overwrite the first.
      WordBookManager.getInstance().addWord(readerWord("APPLE", "n. 苹果!", ""));

      List<String> words = new ArrayList<>();
      for (WordBookEntry entry : WordBookManager.getInstance().listWords(0, 100)) {
         words.add(entry.getWord());
      }
      // Newest first is banana, apple, cherry; "apple" keeps the place of its first add, so the
      // later "APPLE" did not move it to the top.
      assertEquals(Arrays.asList("banana", "apple", "cherry"), words);
      assertEquals(3, WordBookManager.getInstance().countWords());
      // Offset 1 with a count of 1 gives the second entry, "apple".
      assertEquals("n. 苹果", WordBookManager.getInstance().listWords(1, 1).get(0).getMeaning());
      waitFor("the upload of the three words", () -> AdEndpoints.listenWords().equals(Arrays.asList("banana", "apple", "cherry")));
   }

   @Test
   public void theListFollowsAClearAndShowsAnEntryWithoutAWord() {
      WordBookManager.getInstance().addWord(readerWord("apple", "n. 苹果", ""));
      WordBookActivity book = Robolectric.setupActivity(WordBookActivity.class);
      ListView list = book.findViewById(AppResources.IdRes.word_list);
      // One "A" header row plus the "apple" row.
      assertEquals(2, list.getCount());
      book.adapter.clear();
      // Growing the bounds by one pixel forces a new layout pass, so the child count reflects the
      // cleared adapter.
      list.layout(0, 0, list.getWidth() + 1, list.getHeight() + 1);
      assertEquals(0, list.getChildCount());

      // An entry whose word is unset must still render, with an empty title.
      book.adapter.addItems(Arrays.asList(new WordBookEntry()));
      View row = book.adapter.getView(0, null, list);
      assertEquals("", ((TextView) row.findViewById(AppResources.IdRes.title_text)).getText().toString());
   }

   @Test
   public void onlyWebPronunciationsArePlayed() {
      WordBookEntry entry = readerWord("pear", "n. 梨", "美/per/");
      // A local file path instead of a web URL: tapping the phonetic must show no toast.
      entry.setPronunciation("/sdcard/pear.mp3");
      WordBookDetailActivity detail = Robolectric.buildActivity(WordBookDetailActivity.class,
            new Intent().putExtra("wordBook", entry)).setup().get();
      // Drops toasts from earlier steps so the null check only sees this tap.
      ShadowToast.reset();
      detail.findViewById(AppResources.IdRes.phonetic_text).performClick();
      assertNull(ShadowToast.getTextOfLatestToast());
      // An empty phonetic and a word not in the book: the speaker is hidden and the favourite icon
      // starts "off".
      WordBookEntry silent = readerWord("plum", "n. 李子", "");
      detail = Robolectric.buildActivity(WordBookDetailActivity.class, new Intent().putExtra("wordBook", silent)).setup().get();
      assertEquals(View.GONE, detail.findViewById(AppResources.IdRes.speaker_button).getVisibility());
      assertEquals(AppResources.DrawableRes.favorite_off,
            Shadows.shadowOf(((ImageView) detail.findViewById(AppResources.IdRes.favorite_button)).getBackground()).getCreatedFromResId());
   }
}
