package com.tormevex.etool.common;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * A response read whole on the worker thread, so its headers and body can be used on any thread.
 */
public class BufferedHttpResponse {
	private final Header[] headers;
	private final int statusCode;
	private final byte[] body;

	public BufferedHttpResponse(HttpResponse response) throws IOException {
		this.headers = response.getAllHeaders();
		this.statusCode = response.getStatusLine().getStatusCode();
		// No entity gives an empty body, so getBody never returns null.
		this.body = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
	}

	public Header[] getHeaders() {
		return headers;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * The array itself is returned, so changes made by a caller show in later reads.
	 */
	public byte[] getBody() {
		return body;
	}
}
