package com.tormevex.etool.common;

import android.content.Context;
import android.net.Proxy;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.params.HttpConnectionParams;

public class HttpClientUtils {
	public static void setTimeout(HttpClient client, int timeoutMillis) {
		// The same value bounds connecting and each socket read, so a slow transfer can take
		// longer than timeoutMillis in total.
		HttpConnectionParams.setConnectionTimeout(client.getParams(), timeoutMillis);
		HttpConnectionParams.setSoTimeout(client.getParams(), timeoutMillis);
	}

	/**
	 * Routes the client through the system's proxy when one is set.
	 */
	public static void setProxy(HttpClient client, Context context) {
		String host = Proxy.getDefaultHost();
		int port = Proxy.getDefaultPort();
		if (host != null && port > 0) {
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, new HttpHost(host, port));
		}
	}
}
