package com.tormevex.tushu.callback;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

/**
 * Turns a response body into the result a ResultCallback gets.
 */
public interface Converter extends IHttpJsonConvert {
}
