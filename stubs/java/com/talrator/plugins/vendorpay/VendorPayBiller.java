/*
 * Stand-in for the payment vendor behind the SDK's Biller (a billing service, not part of this
 * project), with the plug-in's Biller over it. It makes an order for each purchase and answers
 * that the order was not paid. Nothing in the app sets it to paid: only a test does, from test code.
 */
package com.talrator.plugins.vendorpay;

import android.app.Activity;

import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.billing.BillerErrorCode;
import com.talrator.mysdk.core.billing.BillerPurchaseResult;
import com.talrator.mysdk.core.billing.InitializedPayInfo;
import com.talrator.mysdk.core.billing.PreparedPayInfo;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class VendorPayBiller implements Biller {

	/** The vendor's answer; false here, set to true only by tests. */
	private static boolean paid = false;

	@Override
	public String getName() {
		return "vendorpay";
	}

	@Override
	public void purchase(Activity activity, InitializedPayInfo payInfo, PurchaseListener listener) {
		String orderId = "vendorpay-" + UUID.randomUUID();
		JSONObject answer = new JSONObject();
		try {
			answer.put("order_id", orderId).put("amount_fen", payInfo.getIAPInfo().getAmountFen()).put("paid", paid);
		} catch (JSONException ex) {
			throw new IllegalStateException(ex);
		}
		PreparedPayInfo prepared = new PreparedPayInfo.Builder(payInfo, orderId, payInfo.getVendorPayload(), answer).build();
		listener.onPurchaseResult(new BillerPurchaseResult.Builder(prepared, paid ? BillerErrorCode.OK : BillerErrorCode.PAYMENT_FAILED)
				.withMessage(paid ? "paid" : "not paid")
				.build());
	}
}
