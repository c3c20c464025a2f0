package com.tormevex.etool.book.data;

import com.google.gson.reflect.TypeToken;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.dta.SuperDataMan;

import java.util.ArrayList;
import java.util.List;

/**
 * Keywords the user searched for, newest first and each once, kept in preferences as JSON arrays:
 * one list for book searches, one for other searches.
 */
public class HistoryDataMan extends SuperDataMan {
	private static final String BOOK_QUERY_KEY = "history_book_query_keywords";
	private static final String QUERY_KEY = "history_query_keywords";

	private static HistoryDataMan historyDataMan;

	private HistoryDataMan() {
	}

	public static synchronized HistoryDataMan getHistoryDataMan() {
		if (historyDataMan == null) {
			historyDataMan = new HistoryDataMan();
		}
		return historyDataMan;
	}

	/**
	 * A fresh list on each call, and never null, so callers can add to it directly.
	 */
	private List<String> getKeywords(String key) {
		List<String> words = GsonProvider.getInstance().getGson().fromJson(getPref(key, "[]"),
				new TypeToken<List<String>>() {
				}.getType());
		return words == null ? new ArrayList<String>() : words;
	}

	/**
	 * A keyword searched again moves to the front instead of being listed twice.
	 */
	private void addKeyword(String key, String keyword) {
		// No length limit: every distinct keyword stays in the list.
		List<String> words = getKeywords(key);
		// Removes the earlier copy first; with ["a","b"], adding "b" gives ["b","a"].
		words.remove(keyword);
		words.add(0, keyword);
		savePref(key, GsonProvider.getInstance().getGson().toJson(words));
	}

	public List<String> getHistoryBookQueryKeywords() {
		return getKeywords(BOOK_QUERY_KEY);
	}

	public void addHistoryBookQueryKeyword(String keyword) {
		addKeyword(BOOK_QUERY_KEY, keyword);
	}

	/**
	 * Removes the key, so the next read falls back to the "[]" default.
	 */
	public void clearHistoryBookQueryKeyword() {
		removePref(BOOK_QUERY_KEY);
	}

	public void addHistoryQueryKeyword(String keyword) {
		addKeyword(QUERY_KEY, keyword);
	}
}
