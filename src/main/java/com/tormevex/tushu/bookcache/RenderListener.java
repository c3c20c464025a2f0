/*
 * Notified when text changes and when rendering ends, with its span map and explanation parser.
 */
package com.tormevex.tushu.bookcache;

public interface RenderListener {
	void onTextChanged(String text, String obj);
	
	void onRendered(SpanStyleMap styleMap, ExplainParser explainParser);
}
