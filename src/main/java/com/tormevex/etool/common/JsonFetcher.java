package com.tormevex.etool.common;

import org.json.JSONObject;

import java.nio.charset.Charset;

public class JsonFetcher {
	public static String read(BufferedHttpResponse response) {
		// Body decoded as UTF-8 whatever charset the response declares.
		return response == null ? null : new String(response.getBody(), Charset.forName("UTF-8"));
	}

	public static JSONObject toJson(BufferedHttpResponse response) {
		// A null response or a body that is not a JSON object gives null.
		try {
			return new JSONObject(read(response));
		} catch (Exception e) {
			return null;
		}
	}

	public static JSONObject toJsonObject(BufferedHttpResponse response) {
		return toJson(response);
	}
}
