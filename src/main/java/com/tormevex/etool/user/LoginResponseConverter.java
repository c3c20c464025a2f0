/*
 * Turns the login reply JSON into a map that holds "code" and "msg", or an empty map when parsing
 * fails.
 */
package com.tormevex.etool.user;

import com.tormevex.etool.common.dta.IHttpJsonConvert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

// json转换器
class LoginResponseConverter implements IHttpJsonConvert {

	final UserManager userManager;

	LoginResponseConverter(UserManager userManager) {
		this.userManager = userManager;
	}

	@Override
	public Object convert(String result) {
		Map<String, Object> value = new HashMap<String, Object>();
		try {
			JSONObject json = new JSONObject(result);
			String msg = json.getString("msg");
			int code = json.getInt("code");
			// Both keys are put only after both reads succeed, so the map holds both or neither.
			value.put("code", code);
			value.put("msg", msg);
		} catch (Exception err) {
		}

		return value;
	}
}
