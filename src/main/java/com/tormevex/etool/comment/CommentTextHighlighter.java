/*
 * Colors parts of comment text in a TextView by laying ForegroundColorSpan ranges over a
 * SpannableString, then setting that as the view's text. One method splits a reply at its colon
 * into two colors; the other colors a middle range. Both return early on null text or on text too
 * short for their ranges.
 */
package com.tormevex.etool.comment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.tormevex.etool.AppResources;

public class CommentTextHighlighter {
	public static void highlightReply(TextView textView, String title) {
		if (title == null) {
			return;
		}
		// For example, in 回复A:hi the colon sits at index 3. Indexes 0 to 3 get the highlight color
		// and index 4 to the end gets the reply color.
		int start = findReplyColonIndex(title);
		// Stops when there is no colon, or when the colon is the last character and so leaves no
		// reply text to color.
		if (start < 0 || start >= title.length() - 1) {
			return;
		}
		int end = title.length();

		Spannable bss = new SpannableString(title);

		int prefixColor = textView.getContext().getResources().getColor(AppResources.ColorRes.comment_highlight);
		int allColor = textView.getContext().getResources().getColor(AppResources.ColorRes.comment_reply_text);

		// The end index start + 1 includes the colon itself in the prefix color.
		bss.setSpan(new ForegroundColorSpan(prefixColor), 0, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		bss.setSpan(new ForegroundColorSpan(allColor), start + 1, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(bss);
	}

	// Colors the text between the first two and the last two characters
	public static void highlightTitle(TextView textView, String title) {
		if (title == null) {
			return;
		}
		int start = 2;
		// Text under four characters is left alone. A four-character text passes this check but
		// gets an empty span from 2 to 2.
		if (start < 0 || start >= title.length() - 1) {
			return;
		}
		int end = title.length() - 2;

		Spannable bss = new SpannableString(title);

		int prefixColor = textView.getContext().getResources().getColor(AppResources.ColorRes.comment_highlight);

		bss.setSpan(new ForegroundColorSpan(prefixColor), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		textView.setText(bss);
	}

	public static int findReplyColonIndex(String title) {
		// Only text starting with 回复 counts. The first ASCII colon is returned, so later colons
		// remain part of the reply text.
		int reply = title.indexOf(":");
		if (title.startsWith("回复") && reply >= 0) {
			return title.indexOf(":");
		} else {
			return -1;
		}
	}
}
