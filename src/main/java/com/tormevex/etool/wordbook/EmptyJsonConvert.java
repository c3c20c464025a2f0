/*
 * Turns any HTTP JSON response into a new empty HashMap and ignores the text; the word-list upload
 * request uses it.
 */
package com.tormevex.etool.wordbook;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.HashMap;

class EmptyJsonConvert implements IHttpJsonConvert {
    final WordBookSettings owner;

    EmptyJsonConvert(WordBookSettings settings) {
        owner = settings;
    }

    @Override
    public Object convert(String json) {
        return new HashMap();
    }
}
