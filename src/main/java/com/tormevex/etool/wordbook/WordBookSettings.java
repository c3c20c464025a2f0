/*
 * Singleton that holds the word book's preferences, a shared MediaPlayer and the upload of saved
 * words. Getters and setters store single values through savePref and getPref under fixed keys,
 * and each getter supplies the default used when nothing is saved. Categories are also cached in a
 * static field after the first read. uploadListenWords sends the saved words through the inherited
 * handle call, and its callback and converter discard the reply.
 */
package com.tormevex.etool.wordbook;

import android.media.MediaPlayer;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.util.NetworkUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class WordBookSettings extends SuperDataMan {

    private static WordBookSettings instance;

    public static int pageSize = 10;
    public static boolean enabled = false;
    private static MediaPlayer player;
    private static List<String> categories;
    /**
     * Fixed order of level names; indexOfLevel returns positions in this array.
     */
    String levels[] = {"High School", "CET4", "CET6", "TOEFL", "IELTS", "GRE"};

    private WordBookSettings() {
    }

    public static synchronized WordBookSettings getInstance() {
        if (instance == null) {
            instance = new WordBookSettings();
        }
        return instance;
    }

    public void setRefreshTime(long time) {
        savePref("config_refreshtime", Long.valueOf(time));
    }

    public long getRefreshTime() {
        // Gives 0 when no refresh time has been saved.
        return getPref("config_refreshtime", Long.valueOf(0L));
    }

    public synchronized MediaPlayer getPlayer() {
        // Created once from the bundled raw sound, then reused for every URL that play loads.
        if (player == null)
            player = MediaPlayer.create(AppContext.getContext(), AppResources.RawRes.default_sound);
        return player;
    }

    public synchronized void play(String url) {
        MediaPlayer mediaplayer = getPlayer();
        // reset returns the shared player to idle so a new data source can be set, whether it is
        // still playing or has finished.
        mediaplayer.reset();
        try {
            mediaplayer.setDataSource(url);
            // prepare is synchronous, so the calling thread waits until the URL is loaded; any
            // failure is swallowed and nothing plays.
            mediaplayer.prepare();
            mediaplayer.start();
        } catch (Exception exception) {
        }
    }

    public void uploadListenWords() {
        if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            List params = new ArrayList();
            try {
                // Only the first 100 rows from listWords are sent, joined with a trailing comma,
                // e.g. apple and bee become apple,bee, and the result is then URL-encoded as
                // UTF-8.
                List<WordBookEntry> list = WordBookManager.getInstance().listWords(0, 100);
                StringBuilder stringBuilder = new StringBuilder("");
                for (WordBookEntry wordBook : list) {
                    stringBuilder.append(wordBook.getWord()).append(",");
                }
                params.add(new BasicNameValuePair("values", URLEncoder.encode(stringBuilder.toString(), "utf-8")));
            } catch (Exception e) {
            }
            // The request is sent even if building the list failed; params is then empty.
            handle("http://wordsync.example/api/api.s?h=UKeepHandler&type=listen_word", params, new ListenWordCallback(this), new EmptyJsonConvert(this));
        }
    }

    public static List<String> getCategories() {
        if (categories == null) {
            // The cached list is filled from the JSON preference only once; later reads return the
            // cached list until setCategories replaces it.
            String pref = getPref("datacache_categories", "[]");
            categories = GsonProvider.getInstance().getGson().fromJson(pref, ArrayList.class);
        }
        return categories;
    }

    public static void setCategories(List<String> list) {
        categories = list;
        // A null or empty list only replaces the cached value; the last non-empty list stays saved
        // and comes back once the static cache is lost, for example in a new process.
        if (list != null && list.size() > 0)
            savePref("datacache_categories", GsonProvider.getInstance().getGson().toJson(list));
    }

    public int indexOfLevel(String level) {
        // The match ignores case, so cet4 gives 1 and GRE gives 5; an unknown or null level gives
        // -1.
        for (int i = 0; i < levels.length; i++)
            if (levels[i].equalsIgnoreCase(level))
                return i;

        return -1;
    }

    public void setLevelNew(Integer level) {
        // Stored as text and parsed back by getLevelNew, which falls back to the text 5 when
        // nothing is saved.
        savePref("config_level_new", String.valueOf(level));
    }

    public int getLevelNew() {
        return Integer.parseInt(getPref("config_level_new", "5"));
    }

    public void setTLevel(int level) {
        savePref("config_t_level", Integer.valueOf(level));
    }

    public int getTLevel() {
        return getPref("config_t_level", Integer.valueOf(1));
    }

    public void setDayNight(int dayNight) {
        savePref("config_day_night", Integer.valueOf(dayNight));
        // Each day or night change raises the changed flag, which stays at 1 until
        // setDayNightChanged(false) clears it.
        setDayNightChanged(true);
    }

    public int getDayNight() {
        return getPref("config_day_night", Integer.valueOf(0));
    }

    public boolean isDayNightChanged() {
        // The flag is stored as 1 or 0, because setDayNightChanged converts the boolean.
        return getPref("config_day_night_theme_changed", Integer.valueOf(0)).intValue() == 1;
    }

    public void setDayNightChanged(boolean flag) {
        savePref("config_day_night_theme_changed", Integer.valueOf(flag ? 1 : 0));
    }

    public void setFontSize(int fontSize) {
        savePref("config_fontsize", Integer.valueOf(fontSize));
    }

    public int getFontSize() {
        return getPref("config_fontsize", Integer.valueOf(1));
    }

    public void setBrowserFontSize(int fontSize) {
        savePref("config_browser_fontsize", Integer.valueOf(fontSize));
    }

    public int getBrowserFontSize() {
        return getPref("config_browser_fontsize", Integer.valueOf(0));
    }

    public void setBrowserLevel(int level) {
        savePref("config_browser_level", Integer.valueOf(level));
    }

    public int getBrowserLevel() {
        return getPref("config_browser_level", Integer.valueOf(0));
    }

    public boolean isLevelSetShown() {
        // Returns true until markLevelSetShown stores false, so true here means the flag has not
        // been marked yet; the other flag pairs below follow the same rule.
        return "true".equals(getPref("config_levelset_v1.0.4", "true"));
    }

    public void markLevelSetShown() {
        savePref("config_levelset_v1.0.4", "false");
    }

    public boolean isWhatsNewShown() {
        return "true".equals(getPref("config_whatsnew_v1.0", "true"));
    }

    public void markWhatsNewShown() {
        savePref("config_whatsnew_v1.0", "false");
    }

    public boolean isCatchWordTipShown() {
        return "true".equals(getPref("config_catchwordtip_v1.2.0", "true"));
    }

    public void markCatchWordTipShown() {
        savePref("config_catchwordtip_v1.2.0", "false");
    }

    public boolean isBookCatchWordTipShown() {
        return "true".equals(getPref("config_book_catchwordtip_v1.0.0", "true"));
    }

    public void markBookCatchWordTipShown() {
        savePref("config_book_catchwordtip_v1.0.0", "false");
    }
}
