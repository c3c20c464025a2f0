/*
 * Splits strings without failing on empty input, and swaps ASCII apostrophes for typographic ones.
 */
package com.tormevex.etool.util;

import android.text.TextUtils;

public class StringUtils {
    public static String[] splitString(String value, String regex) {
        String[] split;
        // null or "" gives an empty array rather than the one-element [""] that "".split would
        // return; String.split also drops trailing empty pieces.
        if (!TextUtils.isEmpty(value)) {
            split = value.split(regex);
        } else {
            split = new String[]{};
        }
        return split;
    }
    
    public static String replaceApostrophes(String title){
        char array[] = title.toCharArray();
        boolean replace = false;
        for (int i = 0; i < array.length; i++) {
            if (array[i] == '\'') {
                array[i] = '’';
                replace = true;
            }
        }
        // When no apostrophe is found, the original instance is returned. Example: "it's" becomes
        // "it’s". A null title throws.
        if (replace) {
            title = new String(array);
        }
        return title;
    }
}
