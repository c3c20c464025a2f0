/*
 * Callbacks reporting an HTTP request's outcome, with the buffered response only on success.
 */
package com.tormevex.etool.common.dta;

import com.tormevex.etool.common.BufferedHttpResponse;

public interface HttpHandleListener {
    public void onComplete(String request, BufferedHttpResponse response, String data);
    public void onFail(String request, String data);
}
