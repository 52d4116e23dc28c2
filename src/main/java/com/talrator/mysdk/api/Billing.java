/*
 * Starts a purchase and routes its one result to the game. doBilling stamps the order, then waits
 * for the main activity, where it takes the biller from the shared registry or from the player's
 * choice. purchase turns the biller's answer into a BillingResult, and deliver posts each result
 * to the main thread. The billers map and payCallback are static state shared by all calls. The
 * registry is read only when the activity task runs, and the callback only when the posted result
 * runs, so a biller or callback set before then is still used.
 */
package com.talrator.mysdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.talrator.mysdk.api.billing.BillingResult;
import com.talrator.mysdk.api.billing.GoodsConfirmResultCallback;
import com.talrator.mysdk.api.billing.GoodsGivenConfirmer;
import com.talrator.mysdk.api.billing.PayCallback;
import com.talrator.mysdk.api.billing.PayInfo;
import com.talrator.mysdk.api.billing.ResultCode;
import com.talrator.mysdk.core.app.MainActivityExecutor;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.billing.BillerErrorCode;
import com.talrator.mysdk.core.billing.BillerPurchaseResult;
import com.talrator.mysdk.core.billing.BillingService;
import com.talrator.mysdk.core.billing.GoodsConfirmHandler;
import com.talrator.mysdk.core.billing.InitialPayInfo;
import com.talrator.mysdk.core.billing.InitializedPayInfo;
import com.talrator.mysdk.core.billing.PreparedPayInfo;
import com.talrator.mysdk.core.billing.multibilling.MultiBillingChoiceDialog;
import com.talrator.mysdk.core.data.sharedpreferences.PrefProvider;
import com.talrator.mysdk.core.log.Logger;
import com.talrator.mysdk.core.settings.Config;
import com.talrator.mysdk.core.util.Callback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The game's purchases. doBilling hands the order, in the game's main activity, to the registered
 * biller, or to the one that the player chooses when there are several, and delivers exactly one
 * BillingResult to the pay callback on the main thread. A paid result confirms its goods through
 * the SDK's server.
 */
public final class Billing {

	private static final String TAG = "MySDK_Billing";
	private static final Logger log = Logger.getLogger(Billing.class);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static final GoodsConfirmHandler goodsConfirmHandler = new GoodsConfirmHandler(new BillingService());

	/** The billers by name, in the order of registration. */
	static final Map<String, Biller> billers = new LinkedHashMap<>();
	private static PayCallback payCallback;

	private Billing() {
	}

	/** The callback of all later results; the last one set is used. */
	public static void setPayCallback(PayCallback callback) {
		payCallback = callback;
	}

	/** Billing plug-ins register their biller at start; one of the same name is replaced. */
	public static void registerBiller(Biller biller) {
		billers.put(biller.getName(), biller);
	}

	public static void doBilling(PayInfo payInfo) {
		// The order id is a fresh random UUID, and the time is taken here at call time, so an
		// order that waits for a resumed main activity keeps the time of the game's call.
		final InitialPayInfo initial = new InitialPayInfo.Builder(payInfo, UUID.randomUUID().toString(),
				System.currentTimeMillis(), PrefProvider.INSTANCE.getString(Config.LOCAL_PLAYER_ID)).build();
		MainActivityExecutor.INSTANCE.executeInMainActivity(new MainActivityExecutor.Task() {
			@Override
			public void execute(final Activity activity) {
				// The registry is copied inside the task and keeps registration order, so the
				// dialog lists billers in that order and does not see later changes to the map.
				List<Biller> choice = new ArrayList<>(billers.values());
				if (choice.isEmpty()) {
					deliver(new BillingResult.Builder(ResultCode.NO_BILLER, "No biller registered", initial).build());
				} else if (choice.size() == 1) {
					purchase(activity, choice.get(0), initial);
				} else {
					// Two or more billers make the player choose. onFailure ends the order as
					// CANCELED, so that path still yields one result.
					new MultiBillingChoiceDialog(activity, initial, choice, Collections.<Biller, Integer>emptyMap(),
							new Callback<Biller, Void>() {
								@Override
								public void onResponse(Biller biller) {
									purchase(activity, biller, initial);
								}

								@Override
								public void onFailure(Void error) {
									deliver(new BillingResult.Builder(ResultCode.CANCELED, "No biller chosen", initial).build());
								}
							}).show();
				}
			}
		});
	}

	private static void purchase(Activity activity, final Biller biller, InitialPayInfo initial) {
		biller.purchase(activity, new InitializedPayInfo.Builder(biller.getName(), initial).build(), new Biller.PurchaseListener() {
			@Override
			public void onPurchaseResult(BillerPurchaseResult result) {
				final PreparedPayInfo prepared = result.getPayInfo();
				// The biller's error code is mapped to a ResultCode, and String.valueOf turns a
				// null message into the text "null".
				BillingResult.Builder builder = new BillingResult.Builder(result.getErrorCode().getResultCode(),
						String.valueOf(result.getMessage()), prepared).withBiller(biller.getName());
				if (result.getErrorCode() == BillerErrorCode.OK) {
					// Only an OK result carries a confirmer. It captures the biller and the
					// prepared pay info, and later sends the biller's name, the order id of the
					// PayInfo it is given, and the prepared result and vendor payload to the
					// shared handler.
					builder.withGoodsGivenConfirmer(new GoodsGivenConfirmer() {
						@Override
						public void confirmGoodsGiven(PayInfo payInfo, GoodsConfirmResultCallback callback) {
							goodsConfirmHandler.makeRequest(biller.getName(), payInfo.getOrderID(), prepared.getResult(),
									prepared.getVendorPayload(), callback);
						}
					});
				}
				deliver(builder.build());
			}
		});
	}

	private static void deliver(final BillingResult result) {
		log.i(TAG, "Billing result: " + result);
		// Results from the dialog or the biller's listener all pass through the main-looper
		// handler, which puts them on the main thread as PayCallback expects.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				payCallback.onBillingResult(result);
			}
		});
	}
}
