/*
 * Builds styled text for TextViews by finding keyword matches or marked segments in a string and
 * attaching spans at those character ranges. Keyword highlighting splits the keyword into
 * lower-cased tokens, finds each token where it starts a separator-delimited word, and colors from
 * there to that word's end. Title styling looks for segments wrapped in "((" and "))", blanks the
 * markers with spaces of equal length so offsets stay valid, then shrinks and grays each segment
 * and, when the settings' day/night value is 0, adds rounded backgrounds around it. Matching is
 * case-insensitive and ranges are [start, end) offsets.
 */
package com.tormevex.tushu.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tormevex.etool.common.util.DensityUtil;
import com.tormevex.tushu.R;
import com.tormevex.tushu.RoundBackgroundSpan;
import com.tormevex.tushu.bookcache.Settings;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

public class HighlightUtils {

	/**
	 * Splits the keyword at separators, drops pieces shorter than two characters and duplicates,
	 * then concatenates each token's match ranges, so ranges come grouped by token, not sorted,
	 * and may overlap. Example: "a big cat" yields tokens "big" and "cat".
	 */
	private static List<int[]> findTokenMatches(String keyword, String fulltext) {
		keyword = keyword.toLowerCase();
		fulltext = fulltext.toLowerCase();
		int start = -1;
		List<String> tokens = new ArrayList<String>();
		String token;
		// 分割tokens
		int i = 0;
		for (; i < keyword.length(); i++) {
			char ch = keyword.charAt(i);
			if (isSeparator(ch)) {
				// start holds the previous separator's index (-1 before any), so i > start + 2
				// means the piece between them has at least two characters.
				if (i > start + 2) {
					start++;
					token = keyword.substring(start, i);
					if (!tokens.contains(token)) {
						tokens.add(token);
					}
				}
				start = i;
			}
		}
		// Picks up the last token, which has no trailing separator.
		if (i > start + 2) {
			start++;
			token = keyword.substring(start, i);
			if (!tokens.contains(token)) {
				tokens.add(token);
			}
		}
		// 找到tokens在fulltext中的位置
		List<int[]> marks = new ArrayList<int[]>();
		for (String tStr : tokens) {
			marks.addAll(findMatchRanges(tStr, fulltext));
		}
		return marks;
	}

	/**
	 * Uses the whole keyword, unsplit; ranges are found scanning forward, so the first is the
	 * earliest word-start match, or -1 if there is none.
	 */
	public static int firstMatchIndex(String keyword, String fulltext) {
		List<int[]> marks = findMatchRanges(keyword, fulltext);
		if (marks.size() > 0) {
			int[] firstMark = marks.get(0);
			if (firstMark.length > 0) {
				return firstMark[0];
			} else {
				return -1;
			}
		} else {
			return -1;
		}
	}

	/**
	 * Keeps a match only if it follows a separator and is followed by a separator or the text's
	 * end; at index 0 only the prefix is checked. Each kept range runs to the next separator.
	 * Example: "pie" in "apple pie" gives [6, 9], "app" gives [0, 5], and "pi" in "a pin" gives
	 * nothing.
	 */
	private static List<int[]> findMatchRanges(String keyword, String fulltext) {
		keyword = keyword.toLowerCase();
		fulltext = fulltext.toLowerCase();
		int len = keyword.length();
		List<int[]> marks = new ArrayList<int[]>();
		int index = 0;
		// An empty keyword would match at every index, so it finds nothing.
		while (len > 0) {
			index = fulltext.indexOf(keyword, index);
			if (index >= 0) {
				int start = index;
				if (index == 0) {
					// Resuming the search at the token end skips the rest of the matched word.
					index = findTokenEnd(fulltext, start);
					marks.add(new int[] { start, index });
					continue;
				} else {
					if (isSeparator(fulltext.charAt(index - 1))) {
						// index + len >= length means the match reaches the end of the text, so
						// there is no following character to test.
						if ((index + len > fulltext.length() - 1)
								|| isSeparator(fulltext.charAt(index + len))) {
							index = findTokenEnd(fulltext, start);
							marks.add(new int[] { start, index });
							continue;
						}
					}
					// A rejected match advances by one so later and overlapping occurrences are
					// still tried.
					index++;
					continue;
				}
			} else {
				break;
			}
		}
		return marks;
	}

	private static boolean isSeparator(char ch) {
		switch (ch) {
		case ' ':
		case '(':
		case '（':
		case ')':
		case '）':
		case ',':
		case '\u3000':
		case '\t':
		case '\n':
		case '\'':
		case '‘':
		case '’':
		case '.':
		case '。':
		case'"':

			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns the first separator after start, or the text length; the character at start itself
	 * is not tested.
	 */
	private static int findTokenEnd(String string, int start) {
		for (int i = start + 1; i < string.length(); i++) {
			if (isSeparator(string.charAt(i))) {
				return i;
			}
		}
		return string.length();
	}

	public static void highlightMatches(TextView tv, String keyword,
			String word) {
		List<int[]> marks = findTokenMatches(keyword, word);
		if (marks.size() < 1) {
			tv.setText(word);
			return;
		}

		SpannableString spannableString = new SpannableString(word);

		int bgColor = tv.getContext().getResources()
				.getColor(R.color.news_title_bg_color);
		int highlightColor = tv.getContext().getResources()
				.getColor(R.color.main_color);

		for (int[] mark : marks) {
			int start = mark[0];
			int end = mark[1];
			spannableString.setSpan(new ForegroundColorSpan(highlightColor), start, end,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		tv.setText(spannableString);
	}

	public static void highlightTitle(TextView tv, String word) {
		int[][] allMarkIndexes = findMarkedRanges(word);
		if (allMarkIndexes.length < 1) {
			tv.setText(word);
			return;
		}
		// Each two-character marker becomes two spaces, so every offset from findMarkedRanges
		// stays valid for the new string.
		word = word.replace("((", "  ").replace("))", "  ");
		SpannableString spannableString = new SpannableString(word);
		int bgColor = tv.getContext().getResources()
				.getColor(R.color.news_title_bg_color);

		int titleColor = tv.getContext().getResources()
				.getColor(R.color.news_title_color);

		int subtitleColor = tv.getContext().getResources()
				.getColor(R.color.news_subtitle_color);

		for (int[] markIndex : allMarkIndexes) {
			int startIndex = markIndex[0];
			int endIndex = markIndex[1];
			int tokenStartIndex = findTokenStart(startIndex, word);
			spannableString.setSpan(new AbsoluteSizeSpan(DensityUtil.dipToPx(tv.getContext(),16))
					, startIndex, endIndex,  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			spannableString.setSpan(new ForegroundColorSpan(Color.GRAY) , startIndex, endIndex,

					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// The rounded backgrounds are added only when the day/night setting is 0; the size and
			// gray spans apply either way.
			if(Settings.getInstance().getDayNight()==0) {
				spannableString.setSpan(new RoundBackgroundSpan(tv
								.getContext(), bgColor, titleColor), tokenStartIndex, startIndex,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

				// endIndex - 2 leaves the blanked closing marker out of this background.
				spannableString.setSpan(new RoundBackgroundSpan(tv
								.getContext(), bgColor, subtitleColor), startIndex, endIndex - 2,
						Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			}
		}
		tv.setText(spannableString);
	}

	/**
	 * Pairs each "((" with the next "))" from the current position and returns [open, close + 2)
	 * so the range covers both markers; stops when either is missing or "))" sits at index 0.
	 * Example: "ab((cd))" gives {2, 8}.
	 */
	public static int[][] findMarkedRanges(String string) {
		if (string.length() == 0) {
			return new int[0][];
		}

		int termLength = string.length();
		int subStart = 0; // 开始位置

		List<int[]> markerRange = new ArrayList<int[]>();

		while (subStart < termLength) {
			int index = string.indexOf("((", subStart);
			subStart = string.indexOf("))", subStart);

			if (index <= -1 || subStart <= 0) {
				break;
			}

			markerRange.add(new int[] { index, subStart + 2 });
			subStart++;
		}
		int[] rangesDim = new int[] { markerRange.size(), 2 };
		// An array preallocated to n rows of 2 lets toArray fill it in place.
		int[][] ranges = (int[][]) Array.newInstance(int.class, rangesDim);
		markerRange.toArray(ranges);

		return ranges;
	}

	/**
	 * Steps back two from index and scans left for a space, returning the position after it, or 0
	 * if none is found.
	 */
	public static int findTokenStart(int index, String string) {
		index -= 2;
		for (int i = index; i >= 0; i--) {
			char c = string.charAt(i);
			if (c == ' ' || c == ' ') {
				return i + 1;
			}
		}
		return 0;
	}
}
