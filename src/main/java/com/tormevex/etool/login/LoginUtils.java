/*
 * Handles sign-in through the Weixin OAuth service. weixinLogin sends an authorization request
 * with user-info scope through the IWXAPI object. loginBack takes the resulting authorization
 * code, exchanges it for an access token and openid, and then fetches the user-info JSON. Both
 * HTTP calls run on the calling thread and use a client from getHttpClient.
 */
package com.tormevex.etool.login;

import com.tormevex.etool.common.BufferedHttpResponse;
import com.tormevex.etool.common.JsonFetcher;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;

import java.security.KeyStore;

import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginUtils {

	public static void weixinLogin(IWXAPI api) {
		try {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "ahhahahha" + "-duoting";
			api.sendReq(req);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the user-info text, or "" when the token reply lacks access_token or openid or is
	 * not JSON. Because getLoginCode returns "" on failure and new JSONObject("") throws
	 * JSONException, a failed token request also ends as "".
	 */
	public static String loginBack(String code) {
		String accessToken = "";
		String openid = "";

		try {
			String loginCode = LoginUtils.getLoginCode(code);
			JSONObject jsonLogin = new JSONObject(loginCode);
			accessToken = jsonLogin.getString("access_token");
			openid = jsonLogin.getString("openid");
			return getUserInfo(accessToken, openid);
		} catch (JSONException e) {
		}
		return "";
	}

	/**
	 * Exchanges the code for a token by posting to the access_token endpoint, with the app
	 * credentials from UserConfig in the query. Returns the body text, or "" on any exception.
	 */
	public static String getLoginCode(String code) {
		String url = "https://api.weixin.qq.com/sns/oauth2/access_token?" + "appid=" + UserConfig.WX_APP_ID + "&secret=" + UserConfig.WX_SECRET_KEY + "&code=" + code
				+ "&grant_type=authorization_code";
		try {
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			DefaultHttpClient httpClient = getHttpClient();
			org.apache.http.HttpResponse response = httpClient.execute(post);
			return JsonFetcher.read(new BufferedHttpResponse(response));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Fetches the profile for the token and openid, returning the body text, or "" on any
	 * exception.
	 */
	public static String getUserInfo(String token, String openid) {
		String url = "https://api.weixin.qq.com/sns/userinfo?" + "access_token=" + token + "&openid=" + openid;
		try {
			HttpPost post = new HttpPost(url);
			post.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
			DefaultHttpClient httpClient = getHttpClient();
			org.apache.http.HttpResponse response = httpClient.execute(post);
			return JsonFetcher.read(new BufferedHttpResponse(response));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Builds a new client on each call. It uses HTTP/1.1 with Expect-Continue on, and 10,000 ms
	 * limits for pool wait, connect and socket read. http runs on port 80, and https on 443
	 * through SSLSocketFactoryEx with browser-compatible host name checks. If any setup step
	 * throws, a default DefaultHttpClient is returned instead.
	 */
	public static synchronized DefaultHttpClient getHttpClient() {

		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
			// Loading with a null stream gives an empty key store. It only satisfies the
			// superclass constructor, since SSLSocketFactoryEx creates its sockets from its own
			// context.
			trustStore.load(null, null);
			SSLSocketFactory sf = new SSLSocketFactoryEx(trustStore);
			sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
			BasicHttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.DEFAULT_CONTENT_CHARSET);
			HttpProtocolParams.setUseExpectContinue(params, true);
			// set timeout
			ConnManagerParams.setTimeout(params, 10000);
			HttpConnectionParams.setConnectionTimeout(params, 10000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}
}
