package com.tormevex.tushu.bookcache;

import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

   @Test
   public void theRatingPromptComesEveryTenthStartUntilRatedAndTheUpdateCheckOnceADay() {
      Settings settings = Settings.getInstance();
      // In a fresh run, calls 1 to 8 give no prompt and the ninth does. Once rated, none of the
      // next ten calls does.
      for (int start = 1; start < 9; start++) {
         assertFalse(settings.shouldShowMarketPrompt());
      }
      assertTrue(settings.shouldShowMarketPrompt());
      settings.setMarketScored();
      for (int start = 10; start <= 19; start++) {
         assertFalse(settings.shouldShowMarketPrompt());
      }
      assertFalse(settings.isUpdateCheckedToday());
      settings.markUpdateChecked();
      assertTrue(settings.isUpdateCheckedToday());
   }

   @Test
   public void aWordsVoicePlaysToItsEndAndAFilePlaysOnTheSharedPlayer() {
      String voice = "http://dict.youdao.com/dictvoice?audio=garden&type=2";
      boolean[] ended = {false};
      AudioPlayer.play(voice, () -> ended[0] = true);
      // TestTsApplication gives every source 60 s of playback, so idling 61 s reaches the end.
      Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
      assertTrue(ended[0]);

      String file = "/sdcard/bookreader/tushu/voice.mp3";
      Settings.getInstance().playFile(file);
      MediaPlayer player = Settings.getInstance().getPlayer();
      // playFile sets the path on the shared player and starts it.
      assertEquals(DataSource.toDataSource(file), Shadows.shadowOf(player).getDataSource());
      assertTrue(player.isPlaying());
   }
}
