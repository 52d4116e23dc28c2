package com.talrator.mysdk.core.advertising;

/**
 * The SDK's own ad errors, beside the ad vendors' codes.
 */
public enum AdErrorCode {
	/** The loaded ad can't be shown: it has been shown or has expired. */
	AD_INVALID(-1),
	/** No ad of the type has loaded yet. */
	NOT_LOADED(-2);

	private final int errCode;

	AdErrorCode(int errCode) {
		this.errCode = errCode;
	}

	public int getErrCode() {
		return errCode;
	}
}
