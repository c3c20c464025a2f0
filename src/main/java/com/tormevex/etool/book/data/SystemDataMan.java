/*
 * Keeps app-wide settings and shared state. Most methods are save/get pairs over preference keys,
 * and each getter supplies the default used when nothing was saved. Static fields hold
 * process-wide flags. One MediaPlayer is created lazily and reused to play audio files by path.
 * The category list is read once from its preference cache and then held in memory.
 */
package com.tormevex.etool.book.data;

import android.media.MediaPlayer;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

public class SystemDataMan extends SuperDataMan {

    public static int MARKET_REMIND_TIMES = 10;

    private static SystemDataMan systemDataMan;

    public static boolean isBookReadChange = false;

    public static boolean isReadChange = false;

    /**
     * 当前是否是wifi
     */
    public static volatile boolean isWifi = false;

    /**
     * Static and shared. getMediaPlayer and startMediaPlayer synchronize on the single instance,
     * so two plays cannot interleave their reset and prepare steps.
     */
    private static MediaPlayer mMediaPlayer;

    private static List<String> allCategories;

    private SystemDataMan() {

    }

    public void saveRefreshTime(long refreshTime) {
        savePref("config_refreshtime", refreshTime);
    }

    public long getRefreshTime() {
        return getPref("config_refreshtime", 0L);
    }

    public synchronized static SystemDataMan getSystemDataMan() {
        if (systemDataMan == null) {
            systemDataMan = new SystemDataMan();
        }
        return systemDataMan;
    }

    public synchronized MediaPlayer getMediaPlayer() {
        if (mMediaPlayer == null) {
            // The first player is created from a bundled raw resource; startMediaPlayer resets it
            // before each use, which replaces that source.
            mMediaPlayer = MediaPlayer.create(AppContext.getContext(), AppResources.raw.pronunciation);
        }
        return mMediaPlayer;
    }

    public synchronized void startMediaPlayer(String filePath) {
        MediaPlayer mp = getMediaPlayer();
        // reset puts the player back in the idle state that setDataSource requires. prepare blocks
        // the calling thread until the file is ready. Any failure is swallowed and nothing plays.
        mp.reset();
        try {
            mp.setDataSource(filePath);
            mp.prepare();
            mp.start();
        } catch (Exception e) {
        }
    }

    public static List<String> listAllCategories() {
        // Read from preferences only on the first call, and the default "[]" gives an empty list.
        // Parsing into a raw ArrayList means each element is whatever Gson makes of the JSON
        // value, which is a String for a string array.
        if (allCategories == null) {
            String cache = getPref("datacache_categories", "[]");
            allCategories = GsonProvider.getInstance().getGson().fromJson(cache, ArrayList.class);
        }
        return allCategories;
    }

    public static void setAllCategories(List<String> allCategories) {
        SystemDataMan.allCategories = allCategories;
        // The in-memory list is replaced even when it is null or empty, but only a non-empty list
        // is written. So after clearing to empty, the earlier cached list comes back on the next
        // process start.
        if (allCategories != null && allCategories.size() > 0) {
            savePref("datacache_categories", GsonProvider.getInstance().getGson().toJson(allCategories));
        }
    }

    /**
     * Index order gives the level number returned by getLevel(String): for example "cet6" gives 2,
     * and an unknown name gives -1.
     */
    String[] levels = new String[]{
            "High School"/**高中/**/, "CET4"/**四级/**/,
            "CET6"/**六级/**/, "TOEFL"/**托福/**/, "IELTS"/**雅思/**/, "GRE"/**GRE/**/};

    public int getLevel(String levelStr) {
        for (int i = 0; i < levels.length; i++) {
            if (levels[i].equalsIgnoreCase(levelStr)) {
                return i;
            }
        }
        return -1;
    }


    public void setLevel(Integer level) {
        // Saved as a String and read back with parseInt, so the getter and setter must keep using
        // that type.
        savePref("config_level_new", String.valueOf(level));
    }

    public int getLevel() {
        // The default "5" is the last index of levels, "GRE".
        return Integer.parseInt(getPref("config_level_new", "5"));
    }

    public void saveTranslateLevel(int level) {
        savePref("config_t_level", level);
    }

    public int getTranslateLevel() {
        return getPref("config_t_level", 1);
    }

    public void saveDayNight(int dayNight) {
        savePref("config_day_night", dayNight);
        // Also raises the theme-changed flag, which getDayNightThemeChanged reads and
        // saveDayNightThemeChanged(false) clears.
        saveDayNightThemeChanged(true);
    }

    public int getDayNight() {
        return getPref("config_day_night", 0);
    }

    public void setPushEnable(int isEnable) {
        savePref("config_push", isEnable);
    }

    public boolean isPushEnable() {
        // Only a stored 1 counts as enabled, and any other saved value reads as disabled; it
        // defaults to enabled. isSaveFlowModel follows the same rule.
        return getPref("config_push", 1) == 1;
    }


    public void setSaveFlowModel(int model) {
        savePref("config_saveflow", model);
    }

    /**
     * 省流量模式是否开启
     *
     * @return
     */
    public boolean isSaveFlowModel() {
        return getPref("config_saveflow", 1) == 1;
    }

    public void setSaveFlowFirst() {
        // Writes 0, so isSaveFlowFirst returns true only until this has been called once.
        savePref("config_saveflow_first", 0);
    }

    public boolean isSaveFlowFirst() {
        return getPref("config_saveflow_first", 1) == 1;
    }


    public boolean getDayNightThemeChanged() {
        return getPref("config_day_night_theme_changed", 0) == 1;
    }

    public void saveDayNightThemeChanged(boolean isChanged) {
        savePref("config_day_night_theme_changed", isChanged ? 1 : 0);
    }

    public void saveFontSize(int fontSize) {
        savePref("config_fontsize", fontSize);
    }

    public int getFontSize() {
        return getPref("config_fontsize", 1);
    }

    public void saveBrowserFontSize(int fontSize) {
        savePref("config_browser_fontsize", fontSize);

    }

    public int getBrowserFontSize() {
        return getPref("config_browser_fontsize", 0);
    }


    public void saveBrowserLevel(int level) {
        savePref("config_browser_level", level);
    }

    public int getBrowserLevel() {
        return getPref("config_browser_level", 0);
    }


    public boolean isFirstLevelSet() {
        // These one-time flags read as "true" until their setter writes "false". The key includes
        // a suffix, so a flag stored under a different key starts fresh.
        return "true".equals(getPref("config_levelset_v1.0.4", "true"));
    }

    public void setFirstLevelSet() {
        savePref("config_levelset_v1.0.4", "false");
    }

    public boolean isWhatsNew() {
        return "true".equals(getPref("config_whatsnew_v1.0", "true"));
    }

    public void setWhatsNewFirst() {
        savePref("config_whatsnew_v1.0", "false");
    }


    public boolean isFirstCatchTips() {
        return "true".equals(getPref("config_catchwordtip_v1.2.0", "true"));
    }

    public void saveFirstCatchTips() {
        savePref("config_catchwordtip_v1.2.0", "false");
    }

    public boolean isFirstBookCatchTips() {
        return "true".equals(getPref("config_book_catchwordtip_v1.0.0", "true"));
    }

    public void saveFirstBookCatchTips() {
        savePref("config_book_catchwordtip_v1.0.0", "false");
    }


}
