package com.talrator.mysdk.api.features.crosspromo;

/**
 * How a shown cross promotion ended.
 */
public interface CrossPromoCallback {

	/** The player took the promotion: its link was opened. */
	void onOk();

	/** The player closed the promotion. */
	void onCancel();

	void onError(CrossPromoErrorCode errorCode);
}
