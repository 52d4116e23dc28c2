package com.talrator.mysdk.core.billing;

/**
 * The SDK's own billing errors, reported to callbacks as numbers.
 */
public enum BillingErrorCode {
	GOODS_CONFIRM_DISABLED(1);

	private final int errCode;

	BillingErrorCode(int errCode) {
		this.errCode = errCode;
	}

	public int getErrCodeInt() {
		return errCode;
	}
}
