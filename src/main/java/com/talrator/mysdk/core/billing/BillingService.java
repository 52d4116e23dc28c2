/*
 * Builds a JSON goods confirmation from the request and a request ID, and posts it to the
 * goods_confirm endpoint under the base address stored as TARGET_LOCATION. The server's answer
 * then becomes a success or a failure on the callback. HttpCaller makes the call on its own thread
 * and runs the listener below on the main thread, so the callback is invoked there.
 */
package com.talrator.mysdk.core.billing;

import com.talrator.mysdk.api.billing.GoodsConfirmResult;
import com.talrator.mysdk.api.billing.GoodsConfirmResultCallback;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.net.http.HttpCaller;
import com.talrator.mysdk.core.net.http.HttpResponse;
import com.talrator.mysdk.core.net.http.TalraTorService;
import com.talrator.mysdk.core.net.http.TalratorHttpURL;
import com.talrator.mysdk.core.settings.Config;

import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends goods confirmations to the SDK's server (at the settings' target location). Status 200
 * confirms the receipt; any other status is a failure with that status and the answer's body.
 */
public class BillingService {

	public void confirmGoods(final GoodsConfirmRequest request, String requestId, final GoodsConfirmResultCallback callback) {
		try {
			JSONObject json = new JSONObject()
					.put("request_id", requestId)
					.put("app_id", request.getAppId())
					.put("vendor", request.getVendor())
					.put("receipt_id", request.getReceiptId())
					.put("extra_data", request.getExtraData())
					.put("vendor_params", request.getVendorParams());
			// The address is the stored base followed by the goods_confirm path. A base that URL
			// cannot parse throws MalformedURLException, and the callback then gets status 0 with
			// the exception's text.
			URL url = new URL(TalraTorService.getUrl(
					TalratorHttpURL.forTargetLocationName(PrefProvider.INSTANCE.getString(Config.TARGET_LOCATION)),
					TalraTorService.UrlEndPoint.URL_ENDPOINT_GOODS_CONFIRM));
			new HttpCaller.Builder(url)
					.withRequestMethod(HttpCaller.RequestMethod.POST)
					.withJSON(json.toString())
					.withHttpResponseListener(new HttpCaller.HttpResponseListener() {
						@Override
						public void onHttpResponse(HttpResponse response) {
							if (response.getStatusCode() == 200) {
								// Success carries only the receipt ID taken from the request; the
								// body of the 200 answer is not read.
								callback.onSuccess(new GoodsConfirmResult.Builder().withReceiptId(request.getReceiptId()).build());
							} else {
								callback.onFailure(response.getStatusCode(), response.getResponseBody());
							}
						}
					})
					.build()
					.makeRequest();
		} catch (JSONException | MalformedURLException ex) {
			callback.onFailure(0, ex.toString());
		}
	}
}
