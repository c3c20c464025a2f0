/*
 * Inserts explanations into text from a JSON reply whose data maps a book id to entries, each with
 * an end position and an explain string. Each explanation goes in right after its position,
 * wrapped in double parentheses.
 */
package com.tormevex.tushu.bookcache;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExplainParser {
	private JSONObject json;

	public ExplainParser(JSONObject json) {
		this.json = json;
	}

	public String explainWord(String text, Long bookId) {
		if (isAvailable()) {
			return insertExplains(String.valueOf(bookId), text);
		}
		return text;
	}

	public boolean isAvailable() {
		return json != null;
	}

	public String insertExplains(String bookId, String text) {
		try {
			// Needs both errorCode and data present and non-null; the errorCode value isn't
			// checked.
			if (!json.isNull("errorCode") && !json.isNull("data")) {
				JSONObject dataObject = json.getJSONObject("data");
				if (!dataObject.isNull(bookId)) {
					JSONArray array = dataObject.getJSONArray(bookId);
					if (array != null) {
						int offset = 0;
						for (int i = 0; i < array.length(); i++) {
							JSONObject article = array.getJSONObject(i);
							int pos = article.getInt("end");
							// Example: entries end at 3 and 7, and the first explain is "ab". The
							// wrapped "((ab))" adds 6, so the second goes in at 13. Entries must
							// therefore come in ascending end order.
							int insertPos = pos + offset;
							String word = article.getString("word");
							String explain = article.getString("explain");
							String wrapped = "((" + explain + "))";
							text = text.substring(0, insertPos) + wrapped + text.substring(insertPos);
							offset += wrapped.length();
						}
						return text;
					}
				}
			}

		} catch (Exception e) {
		}
		// Also reached after an exception, keeping any explanations inserted before the failing
		// entry.
		return text;
	}
}
