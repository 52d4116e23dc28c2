/*
 * Part of the stand-in for the payment vendor's plug-in (see VendorPayBiller): registers its
 * Biller with the SDK at start.
 */
package com.talrator.plugins.vendorpay;

import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.api.Billing;
import com.talrator.mysdk.core.billing.Biller;
import com.talrator.mysdk.core.plugin.Initializer;

import java.util.Collections;
import java.util.List;

public class VendorPayInitializer implements Initializer<Biller> {

	@NonNull
	@Override
	public Biller create(@NonNull Context context) {
		Biller biller = new VendorPayBiller();
		Billing.registerBiller(biller);
		return biller;
	}

	@NonNull
	@Override
	public List<Class<? extends Initializer<?>>> dependencies() {
		return Collections.emptyList();
	}
}
