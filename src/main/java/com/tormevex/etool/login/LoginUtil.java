/*
 * Fills RP_URL with the given tp and al values and requests it as JSON through the shared
 * LoginDataMan, passing the listener through unchanged.
 */
package com.tormevex.etool.login;

import com.tormevex.etool.common.dta.HttpModuleHandleListener;

public class LoginUtil {

    public static void getRpResult(String tokenType, String al,
                                   final HttpModuleHandleListener listener) {

        String rpUrl = String.format(LoginConsts.RP_URL, tokenType, al);

        LoginDataMan.getLoginDataMan().getJsonDatas(rpUrl, listener);

    }

}
