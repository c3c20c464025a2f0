/*
 * Fetches the latest app-update record from the update endpoint and keeps a once-a-day marker in
 * preferences. listAppUpdate checks connectivity, posts form-encoded parameters on a background
 * task, and turns the JSON reply into an AppUpdate for the listener. isShowUpdateToday and
 * setShowUpdateToday compare and store today's formatted date under one preference key.
 */
package com.tormevex.etool.settings;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.common.BufferedHttpResponse;
import com.tormevex.etool.common.HttpTask;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.common.task.TaskRunner;
import com.tormevex.etool.login.UserConfig;
import com.tormevex.etool.util.DateUtils;
import com.tormevex.etool.util.Logger;
import com.tormevex.etool.util.NetworkUtil;
import com.tormevex.etool.util.ToastUtil;
import com.tormevex.etool.util.WordQueryParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONObject;

public class AppUpdateDataMan extends SuperDataMan {
  private static AppUpdateDataMan appUpdateDataMan = null;

  private AppUpdateDataMan() {

  }

  /**
   * Synchronized so two threads calling at once cannot each create their own instance.
   */
  public static synchronized AppUpdateDataMan getAppUpdateDataMan() {
    if (appUpdateDataMan == null) {
      appUpdateDataMan = new AppUpdateDataMan();
    }
    return appUpdateDataMan;
  }

  public void listAppUpdate(final HttpModuleHandleListener listener) {
    String url = "https://listen.example/appapi/api.s?h=" + UserConfig.APP_UPDATE_HANDLER;

    Map<String, String> map = new HashMap<String, String>();
    // When offline it shows a toast and reports failure with an empty key and message, and sends
    // no request.
    if (!NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
      ToastUtil.show(AppContext.getContext(), "连不上网络咯!");
      listener.onFail("", "");
      return;
    }
    Logger.log("request url:" + url);

    ArrayList list = new ArrayList();
    // fullRequestParams fills the list with the form fields that become the URL-encoded POST body
    // below.
    fullRequestParams(list);

    HttpPost post = null;
    try {
      post = new HttpPost(url);
      post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
      post.setEntity(new UrlEncodedFormEntity(list));

      TaskRunner.execute(new HttpTask(new HttpTask.Callback() {

        @Override
        public void onComplete(String url, BufferedHttpResponse result) {
          // A null response is reported as a failure keyed by the request URL.
          if (result == null) {
            listener.onFail(url, "data is null");
          } else {
            JSONObject json = WordQueryParser.fetchJson(result);
            if (json != null) {
              AppUpdate appUpdate;
              // Every field is required: a missing key, or a verCode that cannot be read as an
              // int, throws JSONException, and the listener gets onFail instead of a partial
              // AppUpdate.
              try {
                appUpdate = new AppUpdate();
                appUpdate.setTitle(json.getString("title"));
                appUpdate.setUrl(json.getString("url"));
                appUpdate.setRemark(json.getString("remark"));
                appUpdate.setVer(json.getString("ver"));
                appUpdate.setVerCode(json.getInt("verCode"));
                listener.onComplete(url, appUpdate);
              } catch (Exception e) {
                listener.onFail(url, "json parse error");
              }
            }

          }
        }
      }), new HttpUriRequest[]{post});

    } catch (Exception e) {
      // Errors while building or submitting the request, such as an unsupported encoding for the
      // form entity, reach the listener with the exception's message.
      Logger.log("fail to fetch data: ", e);
      listener.onFail(url, e.getMessage());
    }
  }

  /**
   * True only when the stored string equals the current formatted date, so the result turns false
   * again once formatDate yields a different string, with nothing cleared.
   */
  public boolean isShowUpdateToday() {
    String now = DateUtils.formatDate(System.currentTimeMillis());
    String nowSavedDate = getPref("config_update_today", "");
    if (nowSavedDate.equals(now)) {
      return true;
    }
    return false;
  }

  /**
   * Overwrites the marker with the current formatted date.
   */
  public void setShowUpdateToday() {
    String now = DateUtils.formatDate(System.currentTimeMillis());
    savePref("config_update_today", now);
  }
}
