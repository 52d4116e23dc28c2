package com.talrator.mysdk.api.billing;

/**
 * The outcome of a purchase. The game receives its name as the error code.
 */
public enum ResultCode {
	SUCCESS,
	CANCELED,
	/** The vendor did not take the payment. */
	PAYMENT_FAILED,
	/** No biller is registered. */
	NO_BILLER
}
