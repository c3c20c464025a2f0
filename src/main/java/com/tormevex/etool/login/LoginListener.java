package com.tormevex.etool.login;

/**
 * Success receives a JSON string of user properties; failure receives an exception holding the
 * error code.
 */
public interface LoginListener {
    /**
     * 登录成功的回调
     * @param json 当前用户的用户属性
     */
    void onLoginSuccess(String json);

    /**
     * 登录失败回调
     * @param e 异常 包含对应的错误码
     */
    void onLoginFail(LoginException e);
}
