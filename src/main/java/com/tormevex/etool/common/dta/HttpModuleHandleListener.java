/*
 * Success and failure callbacks carrying untyped response and data objects.
 */
package com.tormevex.etool.common.dta;

public interface HttpModuleHandleListener {
    public void onComplete(Object response, Object data);
    public void onFail(Object response, String data);
}
