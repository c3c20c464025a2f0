package com.tormevex.etool.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * The article text's transport encoding: Base64 of the UTF-8 text, whose line breaks travel as
 * "<br>".
 */
public class ContentCodec {

    public static String decode(String encoded) {
        // Android's Base64 throws IllegalArgumentException on malformed input.
        return new String(Base64.decode(encoded, Base64.DEFAULT), Charset.forName("UTF-8"));
    }

    public static String restore(String text) {
        // Only the exact lowercase "<br>" is turned back into a newline.
        return text.replace("<br>", "\n");
    }
}
