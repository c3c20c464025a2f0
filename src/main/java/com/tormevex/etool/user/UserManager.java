/*
 * Singleton that stores the signed-in user as Gson JSON in a preference and reads it back. Users
 * come from device identifiers, from a "weixin" login reply or from a "qq" profile object, and are
 * then uploaded to the login handler. An empty preference stands for no user, which getUser
 * returns as null.
 */
package com.tormevex.etool.user;

import android.text.TextUtils;
import android.util.Log;

import com.tormevex.etool.AppContext;
import com.tormevex.etool.GsonProvider;
import com.tormevex.etool.common.DeviceInfo;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.common.dta.SuperDataMan;
import com.tormevex.etool.util.NetworkUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserManager extends SuperDataMan {

	public static final String PREF_LOGIN_USER = "login_user_v2";

	private static UserManager instance;

	private UserManager() {

	}

	/**
	 * Synchronized, so concurrent first calls still create a single instance.
	 */
	public static synchronized UserManager getInstance() {
		if (instance == null) {
			instance = new UserManager();
		}

		return instance;
	}

	public void saveAnonymousUser() {
		try {
			DeviceInfo deviceInfo = DeviceInfo.from(AppContext.getContext());

			String imei = deviceInfo.getImei();
			String openId;
			// The IMEI is used when present, giving an openId such as "imei:" plus the IMEI;
			// otherwise the Android id follows the "auid:" prefix.
			if (!TextUtils.isEmpty(imei)) {
				openId = "imei:" + imei;
			} else {
				openId = "auid:" + deviceInfo.getAndroidId();
			}

			User user = new User();
			user.setOpenId(openId);
			user.setNickname("匿名");
			user.setSex(0);
			user.setCity("");
			user.setProvince("");
			user.setCountry("");
			user.setHeadImgUrl("http://static.app.example/dhead.png");
			user.setUnionid("");
			String json = GsonProvider.getInstance().getGson().toJson(user);
			// Any failure above, such as reading device info, is swallowed and nothing is saved.
			savePref(PREF_LOGIN_USER, json);
		} catch (Exception err) {
		}

	}

	public void saveWeixinUser(String response, String product) {
		try {
			JSONObject json = new JSONObject(response);
			// getString and getInt throw when a key is missing, so a reply without any one field
			// saves nothing.
			String openid = json.getString("openid");
			String nickname = json.getString("nickname");
			int sex = json.getInt("sex");
			String city = json.getString("city");
			String province = json.getString("province");
			String country = json.getString("country");
			String headimgurl = json.getString("headimgurl");
			String unionid = json.getString("unionid");

			User user = new User();
			user.setOpenId(openid);
			user.setNickname(nickname);
			user.setSex(sex);
			user.setCity(city);
			user.setProvince(province);
			user.setCountry(country);
			user.setHeadImgUrl(headimgurl);
			user.setUnionid(unionid);
			user.setProduct(product);
			user.setLoginType("weixin");

			String userjson = GsonProvider.getInstance().getGson().toJson(user);
			savePref(PREF_LOGIN_USER, userjson);
		} catch (JSONException e) {

		}
	}

	public void saveQqUser(String openId, JSONObject res, String product) {
		try {
			Log.i("user", "qq资料是==" + res.toString());
			String nickname = res.getString("nickname");

			int sex = 0;

			String sexStr = res.getString("gender");

			// Only a gender of "0" maps to 0; every other value, including an empty string, maps
			// to 1.
			if ("0".equals(sexStr)) {
				sex = 0;
			} else {
				sex = 1;
			}
			String city = res.getString("city");
			String province = res.getString("province");
			String country = "unknown";
			String unionid = "unknown";
			String headimgurl = res.getString("figureurl_qq_2");
			// Backslashes are stripped from the avatar URL before it is stored.
			headimgurl = headimgurl.replace("\\", "");

			User user = new User();
			user.setOpenId(openId);
			user.setNickname(nickname);
			user.setSex(sex);
			user.setCity(city);
			user.setProvince(province);
			user.setCountry(country);
			user.setHeadImgUrl(headimgurl);
			user.setUnionid(unionid);
			user.setLoginType("qq");
			user.setProduct(product);

			String userjson = GsonProvider.getInstance().getGson().toJson(user);
			savePref(PREF_LOGIN_USER, userjson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void uploadUser(HttpModuleHandleListener listener) {
		String url = ApiConstants.API_URL + "h=LoginHandler";
		// Does nothing without a network or a stored user, and in that case the listener is not
		// called.
		if (NetworkUtil.isNetworkAvailable(AppContext.getContext())) {
			User user = UserManager.getInstance().getUser();
			if (user != null) {
				handle(url, user, listener, new LoginResponseConverter(this));
			}
		}
	}

	public void clearUser() {
		// Storing "" makes getUser return null afterwards.
		savePref(PREF_LOGIN_USER, "");
	}

	public void saveUser(User user) {
		String json = GsonProvider.getInstance().getGson().toJson(user);
		savePref(PREF_LOGIN_USER, json);
	}

	public User getUser() {
		String json = getPref(PREF_LOGIN_USER, "");
		User user = null;
		if (!TextUtils.isEmpty(json)) {
			user = GsonProvider.getInstance().getGson().fromJson(json, User.class);
		}

		return user;
	}

}
