/*
 * Base API address, joined from host, project name and api.s, ending with '?' for query
 * parameters.
 */
package com.tormevex.etool.msg;

public class URLS {
    public final static String HOST = "http://user.app.example/";
    public final static String projectName = "appapi";
    public final static String TATAERAAPI_URL = HOST + projectName + "/" + "api.s?";
}
