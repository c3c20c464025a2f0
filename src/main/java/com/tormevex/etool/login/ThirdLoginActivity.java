package com.tormevex.etool.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tormevex.etool.AppResources;
import com.tormevex.etool.EToolActivity;
import com.tormevex.etool.common.dta.HttpModuleHandleListener;
import com.tormevex.etool.user.User;
import com.tormevex.etool.user.UserManager;
import com.tormevex.etool.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sign-in: account and password through the account service, or WeChat. The signed-in user is
 * saved and sent to the user service, and the screen closes; a refused sign-in shows the
 * service's reason.
 */
public class ThirdLoginActivity extends EToolActivity implements LoginListener {

	private EditText accountEdit;
	private EditText passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(AppResources.LayoutRes.thirdLogin);
		accountEdit = (EditText) findViewById(AppResources.IdRes.loginAccount);
		passwordEdit = (EditText) findViewById(AppResources.IdRes.loginPassword);
		findViewById(AppResources.IdRes.loginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The account is trimmed but the password is sent exactly as typed.
				new HttpUrsLoginClient().login(accountEdit.getText().toString().trim(), passwordEdit.getText().toString(),
						ThirdLoginActivity.this);
			}
		});
		findViewById(AppResources.IdRes.weixinLoginBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result of this sign-in is not handled here; onResume closes the screen once
				// a user has been saved.
				LoginUtils.weixinLogin(WXAPIFactory.createWXAPI(ThirdLoginActivity.this, UserConfig.WX_APP_ID));
			}
		});
	}

	/**
	 * Back from WeChat's sign-in (WXEntryActivity) with a user saved, the screen closes.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (UserManager.getInstance().getUser() != null) {
			finish();
		}
	}

	@Override
	public void onLoginSuccess(String json) {
		try {
			JSONObject result = new JSONObject(json);
			User user = new User();
			// getString throws when a key is missing; that path saves nothing and ends in
			// onLoginFail with the unknown code, so no message shows.
			user.setOpenId(result.getString(LoginConsts.USER_ID_KEY));
			user.setNickname(result.getString(LoginConsts.USER_NAME_KEY));
			user.setProduct(UserConfig.APP_NAME);
			user.setLoginType(LoginConsts.URS_TOKEN_TYPE);
			// Saved before the upload starts, and the upload's outcome is ignored: the screen
			// closes whether it succeeds or fails.
			UserManager.getInstance().saveUser(user);
			UserManager.getInstance().uploadUser(new HttpModuleHandleListener() {
				@Override
				public void onComplete(Object tag, Object data) {
				}

				@Override
				public void onFail(Object tag, String error) {
				}
			});
			finish();
		} catch (JSONException e) {
			onLoginFail(new LoginException(LoginException.CODE_UNKNOWN));
		}
	}

	@Override
	public void onLoginFail(LoginException e) {
		// an unknown reason has no message, and a toast already told of a missing network
		if (!TextUtils.isEmpty(e.getErrorMessage()))
			ToastUtil.show(e.getErrorMessage());
	}
}
