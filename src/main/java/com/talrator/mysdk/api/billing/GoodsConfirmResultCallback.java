package com.talrator.mysdk.api.billing;

/**
 * Receives the outcome of a goods-given confirmation.
 */
public interface GoodsConfirmResultCallback {

	void onSuccess(GoodsConfirmResult result);

	void onFailure(int errorCode, String message);
}
