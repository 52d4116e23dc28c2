package com.talrator.mysdk.core.billing;

import com.talrator.mysdk.api.billing.ResultCode;

/**
 * A biller's answer to a purchase, and the result code that the game gets for it.
 */
public enum BillerErrorCode {
	OK(ResultCode.SUCCESS),
	PAYMENT_FAILED(ResultCode.PAYMENT_FAILED);

	private final ResultCode resultCode;

	BillerErrorCode(ResultCode resultCode) {
		this.resultCode = resultCode;
	}

	public ResultCode getResultCode() {
		return resultCode;
	}
}
