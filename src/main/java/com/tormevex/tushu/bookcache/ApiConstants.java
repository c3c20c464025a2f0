/*
 * Fixed server and image addresses; API_ENDPOINT ends in "?" so request code appends "h=<handler>"
 * and further query parameters straight after it.
 */
package com.tormevex.tushu.bookcache;

/**
 * API 接口配置
 * 
 */
public class ApiConstants
{
	public final static String BASE_URL = "http://api.books.example/";
	public final static String API_PATH = "bookapi";
	public final static String IMAGE_URL = "http://images.books.example/is/image.s?imageId=";
	public final static String API_ENDPOINT = BASE_URL + API_PATH + "/api.s?";
}
