package com.tormevex.etool.common;

import android.content.Context;

import com.tormevex.etool.common.task.TaskRunner;
import com.tormevex.etool.util.Logger;

import org.apache.http.client.methods.HttpGet;

/**
 * Fires a GET request in the background; the response is not read.
 */
public class RequestSender {

	public static void send(String url, Context context) {
		try {
			TaskRunner.execute(new HttpTask(new IgnoreCallback()), new HttpGet(url));
		} catch (Exception e) {
			Logger.error("cannot send " + url, e);
		}
	}

	static class IgnoreCallback implements HttpTask.Callback {
		public void onComplete(String url, BufferedHttpResponse response) {
		}
	}
}
