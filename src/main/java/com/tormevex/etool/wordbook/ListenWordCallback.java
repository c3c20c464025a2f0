/*
 * Response listener for the word-list upload; the success and failure callbacks both ignore what
 * the server sends back, so upload results have no effect.
 */
package com.tormevex.etool.wordbook;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

class ListenWordCallback implements HttpModuleHandleListener {
    final WordBookSettings owner;

    ListenWordCallback(WordBookSettings settings) {
        owner = settings;
    }

    @Override
    public void onComplete(Object response, Object data) {
    }

    @Override
    public void onFail(Object response, String data) {
    }
}
