package com.talrator.mysdk.core.login;

/**
 * Why a login failed, as a login system reports it in an ErrorResponse.
 */
public enum LoginSystemErrorCode {
	USER_CANCELLED(1);

	private final int errCode;

	LoginSystemErrorCode(int errCode) {
		this.errCode = errCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
