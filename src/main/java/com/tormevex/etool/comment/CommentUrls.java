/*
 * Base addresses for the comment API and the file server. API_URL ends in a question mark, so
 * callers append h=<handler> and further query parameters straight onto it.
 */
package com.tormevex.etool.comment;

public class CommentUrls {
	
	public static final String HOST = "http://comments.example/";
	public static final String API_PATH = "webapi";
	public static final String API_URL = "http://comments.example/webapi/api.s?";
	
	public static final String FILE_HOST = "http://files.example/";
	public static final String FILE_UPLOAD_URL = "http://files.example/filesystem/file.s";

}
