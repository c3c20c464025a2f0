package com.tormevex.etool.wordbook;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

/**
 * Ignores the upload result, whether it succeeds or fails.
 */
class ListenWordCallback implements HttpModuleHandleListener {
    final WordBookSettings owner;

    ListenWordCallback(WordBookSettings worddetailsettings) {
        owner = worddetailsettings;
    }

    @Override
    public void onComplete(Object obj, Object obj1) {
    }

    @Override
    public void onFail(Object obj, String s) {
    }
}
