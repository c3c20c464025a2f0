/*
 * Endpoint constants. The API and bind URLs join the shared host and project segment and end in
 * "?", ready for query parameters; the feed and image URLs stand alone.
 */
package com.tormevex.etool.radio;

public class URLS {

    public static final String HOST = "http://api.example/";
    public static final String projectName = "appapi";

    public static final String TATAERAAPI_URL = HOST + projectName
            + "/api.s?";
    public static final String BIND_URL = HOST + projectName
            + "/bind.s?";
    public static final String FEED_URL = "http://feed.example"
            + "/ireader/module.s?";

    public static final String IMG_HOST_URL = "http://img.example/is/image.s?imageId=";
}
