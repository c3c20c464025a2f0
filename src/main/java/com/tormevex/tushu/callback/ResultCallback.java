package com.tormevex.tushu.callback;

/**
 * Gets the parsed result of a request, or its error.
 */
public interface ResultCallback {
    /**
     * Both methods get the request back, so one callback can tell calls apart.
     */
    void onResult(Object request, Object result);

    void onError(Object request, String error);
}
