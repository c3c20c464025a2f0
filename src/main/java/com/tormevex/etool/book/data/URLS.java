/*
 * Base request addresses; TATAERAAPI_URL joins HOST, projectName and the API path, ending in "?"
 * so parameters can follow directly.
 */
package com.tormevex.etool.book.data;

public class URLS {
    public static final String HOST = "http://books.example/";

    public static final String IMG_HOST_URL = "http://images.example/is/image.s?imageId=";

    public static final String projectName = "appapi";

    public static final String TATAERAAPI_URL = HOST + projectName + "/api.s?";
}
