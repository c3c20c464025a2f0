/*
 * Endpoint strings for the content, image and listening services; API_URL is built by appending
 * API_PATH and the request script suffix to BASE_URL.
 */
package com.tormevex.etool.video;

public class ApiConstants {

    public static final String BASE_URL = "http://content.example/";

    public static final String API_PATH = "mainapi";

    // 图片地址前缀
    public static final String IMAGE_URL_PREFIX = "http://images.example/is/image.s?imageId=";

    public static final String API_URL = BASE_URL + API_PATH + "/api.s?";


    public static final String DUOTING_API_URL = "http://listen.example/api.s?h=UKeepHandler";

}
