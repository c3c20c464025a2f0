package com.tormevex.etool.common;

import android.os.AsyncTask;

import com.tormevex.etool.util.Logger;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Runs one request off the main thread and hands the response to the callback on the main thread;
 * a failed request or an error status hands on null.
 */
public class HttpTask extends AsyncTask<HttpUriRequest, Void, BufferedHttpResponse> {
	public interface Callback {
		void onComplete(String url, BufferedHttpResponse response);
	}

	private final Callback callback;
	private String url;

	public HttpTask(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected BufferedHttpResponse doInBackground(HttpUriRequest... requests) {
		// Set on the worker thread and read in onPostExecute, which runs after doInBackground.
		url = requests[0].getURI().toString();
		// A new client per request, so connections and settings are never shared between tasks.
		DefaultHttpClient client = new DefaultHttpClient();
		// https through the SocketFactory form of Scheme, which works whichever SSLSocketFactory the
		// platform supplies (Android's own legacy copy shadows HttpClient's under Robolectric).
		client.getConnectionManager().getSchemeRegistry().register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		HttpClientUtils.setTimeout(client, 20000);
		try {
			// The body is read inside the try, so a failure while reading it also yields null.
			BufferedHttpResponse response = new BufferedHttpResponse(client.execute(requests[0]));
			return response.getStatusCode() < 400 ? response : null;
		} catch (Exception e) {
			Logger.error("request failed: " + url, e);
			return null;
		} finally {
			// Shut down only after the body is buffered, so the returned response stays usable.
			client.getConnectionManager().shutdown();
		}
	}

	@Override
	protected void onPostExecute(BufferedHttpResponse response) {
		callback.onComplete(url, response);
	}
}
