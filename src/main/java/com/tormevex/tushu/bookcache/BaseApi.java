package com.tormevex.tushu.bookcache;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.tushu.callback.Converter;
import com.tormevex.tushu.callback.ResultCallback;



/**
 * The book cache's requests and settings, through the modules' data manager and its preference
 * store.
 */
public class BaseApi extends SuperDataMan {

	/**
	 * Typed wrappers over the inherited preference store, one pair per stored type.
	 */
	public static String getStringPref(String key, String defaultValue) {
		return getPref(key, defaultValue);
	}

	public static void putStringPref(String key, String value) {
		savePref(key, value);
	}

	public static int getIntPref(String key, int defaultValue) {
		return getPref(key, defaultValue);
	}

	public static void putIntPref(String key, int value) {
		savePref(key, value);
	}

	public static long getLongPref(String key, long defaultValue) {
		return getPref(key, defaultValue);
	}

	public static void putLongPref(String key, long value) {
		savePref(key, value);
	}

	/**
	 * Passes on what handle reports: the converted result to onResult or the error text to
	 * onError, each with the request object handle gives.
	 */
	public void postRequestParsed(String url, Object params, final ResultCallback callback, Converter converter) {
		handle(url, params, new HttpModuleHandleListener() {
			public void onComplete(Object request, Object result) {
				callback.onResult(request, result);
			}

			public void onFail(Object request, String error) {
				callback.onError(request, error);
			}
		}, converter);
	}
}
