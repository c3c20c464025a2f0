/*
 * Signs a user in with an account name and password, using two requests. login fetches the rp
 * reply, whose pc field holds a hex-encoded RSA key and whose pci field holds a value for the
 * login URL, and passes that reply to handlePcAndPic. handlePcAndPic encrypts the credentials with
 * the key and posts them to the login URL. The second reply succeeds only when its JSON body and
 * its Set-Cookie headers together carry five values, which are packed into one JSON string for
 * LoginListener.onLoginSuccess; refusals found in the replies go to onLoginFail with a
 * LoginException code.
 */
package com.tormevex.etool.login;

import android.text.TextUtils;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.util.Md5Util;
import com.tencent.mm.sdk.platformtools.Log;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通行证账号登录
 */
public class HttpUrsLoginClient {

    private static final String TAG = "HttpUrsLoginClient";

    /**
     * Asks for the rp reply with urstoken and rsa as the tp and al query values; the listener is
     * called only from the callbacks below.
     */
    public void login(final String username, final String password,
                      final LoginListener listener) {
        try {
            LoginUtil.getRpResult("urstoken", "rsa",
                    new HttpModuleHandleListener() {
                        // A failed rp request ends as CODE_UNKNOWN (-1). This includes the
                        // no-network case, where LoginDataMan passes an empty error.
                        public void onFail(Object extra, String error) {
                            Log.i(TAG, error);
                            listener.onLoginFail(new LoginException(LoginException.CODE_UNKNOWN));
                        }

                        public void onComplete(Object extra,
                                               Object result) {
                            try {
                                // The reply arrives already parsed. A body that is not JSON
                                // arrives as null, so the toString call below throws and the catch
                                // reports CODE_UNKNOWN.
                                JSONObject rp = (JSONObject) result;
                                Log.i(TAG, rp.toString());

                                handlePcAndPic(rp, username, password, listener);
                            } catch (Exception e) {
                                e.printStackTrace();
                                listener.onLoginFail(new LoginException(LoginException.CODE_UNKNOWN));
                            }
                        }
                    });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Null arguments give CODE_PASSWORD_ERROR (460). getString throws JSONException when pc or pci
     * is missing, and the outer catch turns that into CODE_UNKNOWN; values that are present but
     * empty take the check below and give the same code.
     */
    final void handlePcAndPic(JSONObject rp, final String username,
                              final String password, final LoginListener listener) {
        if (rp == null || username == null || password == null) {
            listener.onLoginFail(new LoginException(LoginException.CODE_PASSWORD_ERROR));
            return;
        }

        try {
            String pc = rp.getString("pc");
            String pci = rp.getString("pci");

            if (TextUtils.isEmpty(pc) || TextUtils.isEmpty(pci)) {
                listener.onLoginFail(new LoginException(LoginException.CODE_UNKNOWN));
                return;
            }

            // pci fills the single %s of URS_HTTP_LOGIN_URL, so a pci of "42" yields a URL
            // containing "&pci=42&um=true".
            String url = String.format(LoginConsts.URS_HTTP_LOGIN_URL, pci);
            // The plaintext is form-style: the name as typed and the MD5 digest of the password.
            // For example, "username=a&password=" is followed by the digest, and the whole string
            // becomes UTF-8 bytes before encryption.
            byte[] datas = String.format("username=%s&password=%s", username,
                    Md5Util.md5(password)).getBytes(
                    "UTF-8");
            // pc is hex text, so it is decoded into the key bytes that EncryptUtil.rsa takes; the
            // ciphertext is then hex-encoded back into text as lo.
            byte[] lopass = EncryptUtil.rsa(datas,
                    EncryptUtil.hexDecode(pc.getBytes("UTF-8")));
            String lo = new String(EncryptUtil.hexEncode(lopass), "UTF-8");
            Map<String, String> paramsMap = new HashMap<String, String>();
            paramsMap.put("lo", lo);
            // paramsMap goes in as the headers argument, so LoginDataMan sends lo as an HTTP
            // request header on the POST, not as a form field.
            LoginDataMan.getLoginDataMan().getJsonDatasWithHeaders(url,
                    paramsMap, new HttpModuleHandleListener() {

                        @Override
                        public void onFail(Object extra, String error) {
                            listener.onLoginFail(new LoginException(LoginException.CODE_UNKNOWN));
                        }

                        @Override
                        public void onComplete(Object extra, Object result) {
                            // an answer that is not JSON converts to null and counts as a refusal
                            JSONObject json = result != null ? (JSONObject) result : new JSONObject();
                            // LoginDataMan.handleWithHeaders passes the response headers as extra
                            // on success; they carry the Set-Cookie values read below.
                            Header[] headers = (Header[]) extra;
                            // This local shadows the username parameter, so the success JSON
                            // carries the name the server returned rather than the typed one.
                            String username = json.optString(LoginConsts.USER_NAME_KEY);
                            String userid = json.optString(LoginConsts.USER_ID_KEY);
                            String dictpc = json.optString(LoginConsts.PERSIST_COOKIE_KEY);
                            String dictSess = LoginDataMan.getLoginDataMan().parseCookie(headers, "DICT_SESS");
                            String dictLogin = LoginDataMan.getLoginDataMan().parseCookie(headers, "DICT_LOGIN");

                            // parseCookie returns null for an absent cookie, and TextUtils.isEmpty
                            // treats null as empty, so a missing cookie sends the reply down the
                            // failure branch.
                            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(userid) && !TextUtils.isEmpty(dictpc)
                                    && !TextUtils.isEmpty(dictSess) && !TextUtils.isEmpty(dictLogin)) {

                                try {
                                    JSONObject loginSuccessJson = new JSONObject();
                                    loginSuccessJson.put(LoginConsts.USER_NAME_KEY, username);
                                    loginSuccessJson.put(LoginConsts.USER_ID_KEY, userid);
                                    loginSuccessJson.put(LoginConsts.PERSIST_COOKIE_KEY, dictpc);
                                    loginSuccessJson.put(LoginConsts.SESSION_COOKIE_KEY, dictSess);
                                    loginSuccessJson.put(LoginConsts.LOGIN_COOKIE_KEY, dictLogin);
                                    // Marks the login type: both the key and the value are
                                    // "urstoken".
                                    loginSuccessJson.put("urstoken", LoginConsts.URS_TOKEN_TYPE);

                                    listener.onLoginSuccess(loginSuccessJson.toString());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            } else {
                                // a refused sign-in answers with the service's code instead of the user
                                listener.onLoginFail(new LoginException(json.optInt("code", LoginException.CODE_UNKNOWN)));
                            }

                        }

                    });

        } catch (Exception e) {
            e.printStackTrace();
            listener.onLoginFail(new LoginException(LoginException.CODE_UNKNOWN));
        }

    }

}
