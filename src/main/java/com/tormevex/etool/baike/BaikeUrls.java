/*
 * Endpoint constants; API_URL ends in "api.s?", so callers append query parameters such as
 * h=...&type=... directly.
 */
package com.tormevex.etool.baike;

public class BaikeUrls {

	public static final String BASE_URL = "http://ebaike.example/";

	public static final String API_PATH = "serviceapi";

	public static final String IMAGE_URL = "http://imgs.example/is/image.s?imageId=";

	public static final String API_URL = BASE_URL + API_PATH + "/api.s?";

}
