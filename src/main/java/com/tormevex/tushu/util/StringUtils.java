/*
 * Small string helpers for joining list elements with a separator, splitting with a null or empty
 * guard, and swapping ASCII apostrophes for a typographic quote. The joins turn each element into
 * text by concatenation, so null elements appear as "null".
 */
package com.tormevex.tushu.util;

import android.text.TextUtils;

import java.util.List;

public class StringUtils {

    /**
     * Joins at most num elements with the separator: ["a","b","c"] with "," and num 2 gives "a,b".
     */
    public static String joinWithLimit(List list, String separator, int num) {
        // A negative num passes this check, but the loop condition i < num then stops at once, so
        // only the first element is returned, as with num 1.
        if (list.size() == 0 || num == 0) {
            return "";
        }

        if (list.size() == 1) {
            return list.get(0) + "";
        }

        StringBuilder builder = new StringBuilder(list.get(0) + "");
        for (int i = 1; i < list.size() && i < num; i++) {
            builder.append(separator).append(list.get(i));
        }

        return builder.toString();
    }

    /**
     * Like joinWithLimit without a limit: ["a","b"] with "," gives "a,b", and ["a"] alone gives "a".
     */
    public static String joinAfterFirst(List list, String separator) {
        if (list.size() == 0) {
            return "";
        }

        if (list.size() == 1) {
            return list.get(0) + "";
        }

        StringBuilder builder = new StringBuilder(list.get(0) + "");
        for (int i = 1; i < list.size(); i++) {
            builder.append(separator).append(list.get(i));
        }

        return builder.toString();
    }


    public static String[] split(String value, String delim) {
        if (TextUtils.isEmpty(value)) {
            return new String[0];
        }
        // delim is a regular expression for String.split, so "." must be escaped, and trailing
        // empty strings are dropped: "a,b,," with "," gives two elements.
        return value.split(delim);

    }


    /**
     * Replaces each ' with ’. When none is found, the same instance is returned without building a
     * new string.
     */
    public static String replaceQuotes(String source) {
        char[] sourceChars = source.toCharArray();
        boolean hasConvert = false;
        for (int i = 0; i < sourceChars.length; i++) {
            if (sourceChars[i] == '\'') {
                sourceChars[i] = '’';
                hasConvert = true;
            }
        }

        if (hasConvert) {
            return new String(sourceChars);
        } else {
            return source;
        }


    }

}
