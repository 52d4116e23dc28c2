package com.talrator.mysdk.core.login;

import com.talrator.mysdk.api.login.LoginStateListener;
import com.talrator.mysdk.api.util.ErrorResponse;
import com.talrator.mysdk.core.util.Callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A way to log in (a vendor's login), registered with LoginManager by its plug-in.
 */
public interface LoginSystem {

	String getName();

	void doLogin(Callback<LoginData, ErrorResponse> loginCallback);

	void doLogout(LogoutCallback logoutCallback);

	LoginData getLoginData();

	/** Answers whether a new login was started for the error. */
	boolean reloginIfTokenExpired(ErrorResponse errorResponse);

	void registerBackgroundLoginStateChangeListener(LoginStateListener stateChangeListener);

	void unregisterBackgroundLoginStateChangeListener(LoginStateListener stateChangeListener);

	boolean needToVerifyLogin();

	void parseVendorParams(JSONObject vendorParams) throws JSONException;
}
