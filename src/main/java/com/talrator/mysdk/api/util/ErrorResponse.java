package com.talrator.mysdk.api.util;

/**
 * An error that a call reports: its code and message.
 */
public class ErrorResponse {

	private final int errCode;
	private final String errMsg;

	public ErrorResponse(int errCode, String errMsg) {
		this.errCode = errCode;
		this.errMsg = errMsg;
	}

	public int getErrCode() {
		return errCode;
	}

	public String getErrMsg() {
		return errMsg;
	}
}
