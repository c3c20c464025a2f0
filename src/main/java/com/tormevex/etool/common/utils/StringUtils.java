package com.tormevex.etool.common.utils;

public class StringUtils {
	/**
	 * True for null, empty and whitespace-only text.
	 */
	public static boolean isBlank(String value) {
		// trim() drops only characters up to U+0020, so a no-break space still counts as text.
		return value == null || value.trim().length() == 0;
	}
}
