package com.talrator.mysdk.api.features.crosspromo;

public enum CrossPromoErrorCode {
	/** No cross promotion is loaded. */
	NOT_AVAILABLE,
	/** The promotion's link could not be opened. */
	CANNOT_OPEN_URL
}
