package com.talrator.mysdk.api.billing;

/**
 * Receives the result of each purchase started with Billing.doBilling, on the main thread.
 */
public interface PayCallback {

	void onBillingResult(BillingResult result);
}
