/*
 * Holds the user API's base address and the request prefix, ending in '?', that callers append
 * handler parameters to.
 */
package com.tormevex.etool.user;

public class ApiConstants {

	public static final String BASE_URL = "http://user.app.example/";

	public static final String API_PATH = "userapi";
	public static final String API_URL = BASE_URL + API_PATH + "/api.s?";
}
