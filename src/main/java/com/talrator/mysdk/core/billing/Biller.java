package com.talrator.mysdk.core.billing;

import android.app.Activity;

/**
 * A payment channel that a billing plug-in registers with Billing at start.
 */
public interface Biller {

	interface PurchaseListener {
		void onPurchaseResult(BillerPurchaseResult result);
	}

	/** The channel's name; a biller registered under the same name replaces it. */
	String getName();

	/**
	 * Makes the order with the vendor and answers once, with the order ID in the result's pay info
	 * and OK only when the vendor was paid.
	 */
	void purchase(Activity activity, InitializedPayInfo payInfo, PurchaseListener listener);
}
