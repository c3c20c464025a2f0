package com.tormevex.etool.common.dta;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.common.BufferedHttpResponse;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.JsonFetcher;
import com.tormevex.etool.common.task.TaskRunner;
import com.tormevex.etool.util.BeanConverter;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.PackageUtil;
import com.tormevex.etool.util.ToastUtil;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the modules' data managers: posts a request and hands the converted answer to the
 * listener, and keeps the modules' settings in one preference file.
 */
public class SuperDataMan {
    public static final String SETTING_2G = "setting_2g";
    public static final String SETTING_PLAY_CLOSE = "setting_play_close";
    /**
     * Every module's settings share this one file, so keys must be unique across modules.
     */
    private static final String PREFS = "etool";

    private static SharedPreferences prefs() {
        return AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * Reads the value stored under key as the type of the default; the default when none is stored.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getPref(String key, T defaultValue) {
        SharedPreferences sp = prefs();
        // Checked first so a missing key gives the caller's default, not the 0 or false passed to
        // the getters below.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        Object value;
        // The default's type picks the getter; a key stored as another type throws
        // ClassCastException, and a null default reads a string.
        if (defaultValue instanceof Integer) {
            value = sp.getInt(key, 0);
        } else if (defaultValue instanceof Long) {
            value = sp.getLong(key, 0L);
        } else if (defaultValue instanceof Boolean) {
            value = sp.getBoolean(key, false);
        } else if (defaultValue instanceof Float) {
            value = sp.getFloat(key, 0f);
        } else {
            value = sp.getString(key, null);
        }
        return (T) value;
    }

    public static void savePref(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other object is stored as its String.valueOf text; a null value removes the key.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        // commit writes synchronously, so the value is on disk before this returns and a
        // main-thread caller waits for it.
        editor.commit();
    }

    public static void removePref(String key) {
        prefs().edit().remove(key).commit();
    }

    /**
     * Adds the parameters every request carries.
     */
    protected void fullRequestParams(List<NameValuePair> params) {
        params.add(new BasicNameValuePair("client", "android"));
        params.add(new BasicNameValuePair("appVersion", PackageUtil.getVersionName(AppContext.getContext())));
    }

    /**
     * Posts params (a list of pairs, a map, or a bean whose getters give the pairs) as a form to url;
     * the converted body goes to listener.onComplete, any failure to listener.onFail.
     */
    @SuppressWarnings("unchecked")
    public void handle(final String url, Object params, final HttpModuleHandleListener listener, final IHttpJsonConvert convert) {
        // Offline: toast, report failure at once with empty param and message, and send no
        // request.
        if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
            ToastUtil.show("连不上网络咯!");
            listener.onFail("", "");
            return;
        }
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        // The list is taken to hold NameValuePair; other element types fail when the entity is
        // built and reach onFail.
        if (params instanceof List<?>) {
            pairs.addAll((List<NameValuePair>) params);
        } else if (params instanceof Map<?, ?>) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) params).entrySet()) {
                // Keys and values go through String.valueOf, so a null value is sent as "null".
                pairs.add(new BasicNameValuePair(String.valueOf(entry.getKey()), String.valueOf(entry.getValue())));
            }
        } else if (params != null) {
            pairs.addAll(BeanConverter.convert(params));
        }
        // Added after the caller's pairs, so these two come last in the form.
        fullRequestParams(pairs);
        try {
            HttpPost post = new HttpPost(url);
            post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            // The listener runs on the main thread, since HttpTask calls back from onPostExecute.
            TaskRunner.execute(new HttpTask(new HttpTask.Callback() {
                @Override
                public void onComplete(String httpUrl, BufferedHttpResponse response) {
                    // HttpTask gives null for both a failed request and an error status, so both
                    // reach onFail with the same message.
                    if (response == null) {
                        listener.onFail(url, "data is null");
                        return;
                    }
                    Object data;
                    try {
                        // Conversion errors are caught so a bad body reaches onFail instead of
                        // escaping on the main thread.
                        data = convert.convert(JsonFetcher.read(response));
                    } catch (Exception e) {
                        listener.onFail(url, e.getMessage());
                        return;
                    }
                    listener.onComplete(url, data);
                }
            }), new HttpUriRequest[]{post});
        } catch (Exception e) {
            // Failures while building the request reach the listener before handle returns.
            listener.onFail(url, e.getMessage());
        }
    }
}
