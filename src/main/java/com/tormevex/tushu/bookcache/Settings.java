/*
 * Singleton holding user preferences plus a few process-wide static flags. Most settings map one
 * method pair onto one preference key with a default, stored as int or as string. Boolean-like
 * settings count only the value 1 or "true". Two pieces of state are kept in static fields and
 * shared by every caller: a lazily created MediaPlayer and a cached category list. The market
 * prompt and the one-time tip flags rely on counters and markers that persist across launches.
 */
package com.tormevex.tushu.bookcache;

import android.media.MediaPlayer;

import com.tormevex.tushu.R;
import com.tormevex.tushu.TsApplication;
import com.tormevex.tushu.translate.GsonHolder;
import com.tormevex.tushu.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户设置管理
 */
public class Settings extends BaseApi
{
	/**
	 * Used as the modulus in shouldShowMarketPrompt.
	 */
	public static int marketPromptInterval = 10; // 评分提示间隔
	public static boolean sdcardChecked = false;
	public static boolean shouldShowTip = false;
	/**
	 * Volatile, so a write on one thread is visible to readers on other threads.
	 */
	public static volatile boolean shouldRefresh = false;

	/**
	 * Array order defines the index that indexOfLevel returns.
	 */
	String[] levelNames = { "High School", "CET4", "CET6", "TOEFL", "IELTS", "GRE" };

	private static Settings instance;

	/**
	 * Lazy creation under the class lock; the constructor is private.
	 */
	public static synchronized Settings getInstance()
	{
		if (instance == null)
		{
			instance = new Settings();
		}

		return instance;
	}

	private Settings()
	{
	}

	public void setRefreshTime(long time)
	{
		putLongPref("config_refreshtime", time);
	}

	public long getRefreshTime()
	{
		return getLongPref("config_refreshtime", 0L);
	}

	public synchronized MediaPlayer getPlayer()
	{
		if (player == null)
		{
			// Created once from a bundled raw resource and then reused; the static field means all
			// callers share it.
			player = MediaPlayer.create(TsApplication.getInstance(), R.raw.office);
		}
		return player;
	}

	public synchronized void playFile(String path)
	{
		MediaPlayer player = getPlayer();
		// MediaPlayer.create returns an already prepared player, so reset is needed to return it
		// to idle before setDataSource will accept a new source. Any playback error is swallowed.
		player.reset();
		try
		{
			player.setDataSource(path);
			player.prepare();
			player.start();
		}
		catch (Exception e)
		{
		}
	}

	private static MediaPlayer player;
	private static List<String> categories;

	public static List<String> getCategories()
	{
		// Read from preferences once and then served from memory; the "[]" default gives an empty
		// list.
		if (categories == null)
		{
			String json = getStringPref("datacache_categories", "[]");
			categories = GsonHolder.getInstance().getGson().fromJson(json, ArrayList.class);
		}
		return categories;
	}

	public static void setCategories(List<String> categories)
	{
		Settings.categories = categories;
		// A null or empty list replaces the in-memory copy but is not stored, so a later process
		// still reads the last non-empty list.
		if (categories != null && categories.size() > 0)
			putStringPref("datacache_categories", GsonHolder.getInstance().getGson().toJson(categories));
	}

	public int indexOfLevel(String level)
	{
		int index = -1;
		// Case-insensitive, e.g. "cet6" gives 2; an unknown or null level gives -1.
		for (index = 0; index < levelNames.length; index++)
		{
			if (levelNames[index].equalsIgnoreCase(level))
			{
				return index;
			}
		}
		return -1;
	}

	public void setNewLevel(Integer newLevel)
	{
		putStringPref("config_level_new", String.valueOf(newLevel));
	}

	public int getNewLevel()
	{
		// Stored as a string; the default is "5" when the key is absent.
		String v = getStringPref("config_level_new", "5");
		return Integer.parseInt(v);
	}

	public void setTLevel(int level)
	{
		putIntPref("config_t_level", level);
	}

	public int getTLevel()
	{
		return getIntPref("config_t_level", 1);
	}

	public void setDayNight(int daynight)
	{
		putIntPref("config_day_night", daynight);
		// Also raises the theme-changed flag, which stays set until
		// setDayNightThemeChanged(false).
		setDayNightThemeChanged(true);
	}

	public int getDayNight()
	{
		return getIntPref("config_day_night", 0);
	}

	public void setPushEnabled(int enabled)
	{
		putIntPref("config_push", enabled);
	}

	public boolean isPushEnabled()
	{
		// Only 1 means enabled; the default is 1, so the setting is on until another value is
		// stored.
		return getIntPref("config_push", 1) == 1 ? true : false;
	}

	public void setSaveFlow(int saveflow)
	{
		putIntPref("config_saveflow", saveflow);
	}

	public boolean isSaveFlow()
	{
		return getIntPref("config_saveflow", 1) == 1 ? true : false;
	}

	public void resetSaveFlowFirst()
	{
		putIntPref("config_saveflow_first", 0);
	}

	public boolean isSaveFlowFirst()
	{
		// True until resetSaveFlowFirst stores 0.
		return getIntPref("config_saveflow_first", 1) == 1 ? true : false;
	}

	public boolean isDayNightThemeChanged()
	{
		return getIntPref("config_day_night_theme_changed", 0) == 1 ? true : false;
	}

	public void setDayNightThemeChanged(boolean daynightThemeChanged)
	{
		putIntPref("config_day_night_theme_changed", daynightThemeChanged ? 1 : 0);
	}

	public void setFontSize(int fontSize)
	{
		putIntPref("config_fontsize", fontSize);
	}

	public int getFontSize()
	{
		return getIntPref("config_fontsize", 1);
	}

	public void setBrowserFontSize(int fontSize)
	{
		putIntPref("config_browser_fontsize", fontSize);
	}

	public int getBrowserFontSize()
	{
		return getIntPref("config_browser_fontsize", 0);
	}

	public void setBrowserLevel(int level)
	{
		putIntPref("config_browser_level", level);
	}

	public int getBrowserLevel()
	{
		return getIntPref("config_browser_level", 0);
	}

	public int getStartTimes()
	{
		return getIntPref("config_start_times", 0);
	}

	public void incrementStartTimes()
	{
		putIntPref("config_start_times", getStartTimes() + 1);
	}

	public boolean shouldShowMarketPrompt()
	{
		// Every call counts as one more start, so this should run once per launch. With interval
		// 10 it returns true when the count reaches 9, 19, 29 and so on, unless a score has been
		// recorded.
		incrementStartTimes();
		return !isMarketScored() && (getStartTimes() % marketPromptInterval) == (marketPromptInterval - 1);
	}

	public boolean isMarketScored()
	{
		return "true".equals(getStringPref("config_marketscores_done", "false"));
	}

	public void setMarketScored()
	{
		putStringPref("config_marketscores_done", "true");
	}

	/**
	 * 当天是不是已经更新检测过
	 */
	public boolean isUpdateCheckedToday()
	{
		String today = DateUtil.formatDay(System.currentTimeMillis());
		String checkedDay = getStringPref("config_update_check_today", "");
		// True only when the stored day string equals today's string from DateUtil.formatDay; an
		// unset key never matches.
		return today.equals(checkedDay);
	}

	public void markUpdateChecked()
	{
		putStringPref("config_update_check_today", DateUtil.formatDay(System.currentTimeMillis()));
	}

	public boolean isLevelSetV104()
	{
		// These flags default to "true", so each shows until its clear method stores "false"; any
		// value other than "true" reads as false.
		return "true".equals(getStringPref("config_levelset_v1.0.4", "true"));
	}

	public void clearLevelSetV104()
	{
		putStringPref("config_levelset_v1.0.4", "false");
	}

	public boolean isWhatsNewV10()
	{
		return "true".equals(getStringPref("config_whatsnew_v1.0", "true"));
	}

	public void clearWhatsNewV10()
	{
		putStringPref("config_whatsnew_v1.0", "false");
	}

	public boolean isCatchwordTipV120()
	{
		return "true".equals(getStringPref("config_catchwordtip_v1.2.0", "true"));
	}

	public void clearCatchwordTipV120()
	{
		putStringPref("config_catchwordtip_v1.2.0", "false");
	}

	public boolean isBookCatchwordTipV100()
	{
		return "true".equals(getStringPref("config_book_catchwordtip_v1.0.0", "true"));
	}

	public void clearBookCatchwordTipV100()
	{
		putStringPref("config_book_catchwordtip_v1.0.0", "false");
	}
}
