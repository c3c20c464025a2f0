/*
 * Builds the CSS for paged reading: the html box is padded on the top, left and bottom, fixed to
 * the screen height minus two paddings, and split into WebKit columns one screen minus a padding
 * wide; images are centred and capped at the column size.
 */
package com.tormevex.etool.book;

import android.app.Activity;

public class EpubJavaScript {
	/**
	 * Example: 360×640 with padding 20 gives height 600px, column and box width 340px, and a 20px
	 * column gap.
	 */
	public static String getWebCss(int screenWidth, int screenHeight, int docPadding, Activity act) {
		StringBuilder sb = new StringBuilder(" ");
		sb.append("html {").append("  padding: ").append(docPadding).append("px ").append("0px ")
				.append(docPadding).append("px ").append(docPadding).append("px; ").append("height: ")
				.append(screenHeight - docPadding*2).append("px; ").append(" -webkit-column-gap: ")
				.append(docPadding).append("px; ").append(" -webkit-column-width: ").append(screenWidth-docPadding).append("px; ")
				.append("width ").append(": ").append(screenWidth-docPadding).append("px;").append("}");
		sb.append(" img { display: block; margin-left: auto; margin-right: auto; max-height: 100% !important; "
				+ "max-width: 100% !important; height : auto !important;}");
		return sb.toString();
	}
}
