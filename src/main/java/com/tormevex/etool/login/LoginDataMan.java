/*
 * Sends form-encoded POST requests for the login classes and hands back the parsed JSON together
 * with the response headers. getJsonDatas and getJsonDatasWithHeaders wrap a string-to-JSONObject
 * converter around handleWithHeaders. handleWithHeaders adapts the HttpHandleListener calls from
 * handleRequest into HttpModuleHandleListener calls. handleRequest builds the POST and hands it to
 * TaskRunner as an HttpTask. One shared instance is reached through getLoginDataMan.
 */
package com.tormevex.etool.login;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.JsonFetcher;
import com.tormevex.etool.common.BufferedHttpResponse;
import com.tormevex.etool.common.task.TaskRunner;
import com.tormevex.etool.common.dta.HttpHandleListener;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.IHttpJsonConvert;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.common.dta.SwUrlGenerator;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class LoginDataMan extends SuperDataMan {

	private LoginDataMan() {

	}

	private static LoginDataMan loginDataMan;

	/**
	 * Creates the instance lazily. The second null check inside the lock stops two threads that
	 * both saw null from each creating an instance.
	 */
	public static LoginDataMan getLoginDataMan() {
		if (loginDataMan == null) {
			synchronized (LoginDataMan.class) {
				if (loginDataMan == null) {
					loginDataMan = new LoginDataMan();
				}
			}
		}
		return loginDataMan;
	}

	/**
	 * Works like getJsonDatasWithHeaders with an empty header map; the converter turns a non-JSON
	 * body into null instead of throwing.
	 */
	public void getJsonDatas(String requestUrl, final HttpModuleHandleListener listener) {
		IHttpJsonConvert httpJsonConvert = new IHttpJsonConvert() {
			public Object convert(String result) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (Exception e) {
				}
				return jsonObject;
			}
		};
		handleWithHeaders(requestUrl, new HashMap<String, String>(), listener, httpJsonConvert);
	}

	public void getJsonDatasWithHeaders(String requestUrl, Map<String, String> headers, final HttpModuleHandleListener listener) {
		IHttpJsonConvert httpJsonConvert = new IHttpJsonConvert() {

			@Override
			public Object convert(String result) {
				JSONObject jsonObject = null;
				try {
					jsonObject = new JSONObject(result);
				} catch (Exception e) {
				}
				return jsonObject;

			}
		};

		handleWithHeaders(requestUrl, headers, listener, httpJsonConvert);
	}

	/**
	 * On failure the listener's extra is the request header map; on success it is the response's
	 * headers, which HttpUrsLoginClient casts to Header[]. The result is the converter's output.
	 */
	public void handleWithHeaders(String requestUrl, final Map<String, String> headers, final HttpModuleHandleListener listener, final IHttpJsonConvert httpJsonConvert) {

		// An empty string as extraParams is not a List, so handleRequest takes its BeanConverter
		// branch.
		handleRequest(requestUrl, "", headers, new HttpHandleListener() {
			@Override
			public void onFail(String url, String error) {
				listener.onFail(headers, error);
			}

			@Override
			public void onComplete(String url, BufferedHttpResponse response, String resultJson) {
				listener.onComplete(response.getHeaders(), httpJsonConvert.convert(resultJson));
			}
		});
	}

	/**
	 * Without a network it shows a toast and fails at once, with an empty url and error. Otherwise
	 * the form parameters come from extraParams first, then from fullRequestParams, then from
	 * SwUrlGenerator. Each header entry replaces any same-named header set before it, including
	 * Content-Type.
	 */
	protected void handleRequest(final String requestUrl, Object extraParams, final Map<String, String> headers, final HttpHandleListener listener) {

		if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			ToastUtil.show("连不上网络咯!");
			listener.onFail("", "");
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (extraParams instanceof List<?>) {
			params.addAll((List<NameValuePair>) extraParams);
		} else { // 扩展属性
			params.addAll(BeanConverter.convert(extraParams));
		}
		fullRequestParams(params);
		SwUrlGenerator swUrlGenerator = new SwUrlGenerator(AppContext.getContext());
		swUrlGenerator.generateParams();
		params.addAll(swUrlGenerator.getValuePairs());
		// HttpTask takes an array of requests; this call sends exactly one.
		HttpUriRequest[] request = new HttpUriRequest[1];
		try {
			HttpPost post = new HttpPost(requestUrl);
			post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				post.setHeader(entry.getKey(), entry.getValue());
			}
			post.setEntity(new UrlEncodedFormEntity(params));
			request[0] = post;
			HttpTask.Callback httpcallback = new HttpTask.Callback() {

				public void onComplete(String httpURL, BufferedHttpResponse response) {

					// A null response is reported as "data is null"; any other response has its
					// body read into a string and passed along with the response.
					if (response == null) {
						listener.onFail(httpURL, "data is null");
						return;
					}

					// 完成
					String responseStr = JsonFetcher.read(response);
					listener.onComplete(httpURL, response, responseStr);
				}
			};
			TaskRunner.execute(new HttpTask(httpcallback), request);

		} catch (Exception e) {
			listener.onFail(requestUrl, e.getMessage());
		}
	}

	/**
	 * Scans each Set-Cookie header and splits its value on ';'. The first item starting with
	 * cookieName is cut at the position of the header value's first '='. For "DICT_SESS=abc;
	 * Path=/" the item is "DICT_SESS=abc", the index is 9, and "abc" is returned; when nothing
	 * matches the result is null.
	 */
	public String parseCookie(Header[] headers, String cookieName) {

		for (Header header : headers) {
			if ("Set-Cookie".equalsIgnoreCase(header.getName())) {
				String cookie = header.getValue();
				String[] cookieArray = cookie.split(";");
				for (String cookieItem : cookieArray) {
					if (cookieItem.startsWith(cookieName)) {
						int index = header.getValue().indexOf("=");
						return cookieItem.substring(index + 1);
					}
				}
			}
		}
		return null;
	}
}
