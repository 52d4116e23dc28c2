package com.talrator.mysdk.core.login;

/**
 * The result of a logout.
 */
public interface LogoutCallback {

	void onResponse(int result);
}
