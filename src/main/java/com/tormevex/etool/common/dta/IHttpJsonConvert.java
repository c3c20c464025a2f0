/*
 * Turns a JSON string into an object of the implementer's choosing.
 */
package com.tormevex.etool.common.dta;

public interface IHttpJsonConvert {
    public Object convert(String json);
}
