package com.talrira.hcr2;

import app.guard.runtime.NativeUtils;

/**
 * These fields are declared null or false. A null initializer is not a compile-time constant, so
 * every read of a field forces class initialization. The static block therefore calls
 * NativeUtils.a before any value is read.
 */
public class Config {

	public static final String MARKET_GOOGLEPLAYGAMES = null;
	public static final String MARKET_GOOGLEPREMIUM = null;
	public static final String MARKET_AMAZON = null;
	public static final String MARKET_GOOGLE = null;
	public static final String MARKET_TALRATOR = null;
	public static final String MARKET_FACEBOOK = null;
	public static final String MARKET_FLEXION = null;

	public static final String ACCOUNT_SERVER_ADDRESS_PRODUCTION = null;
	public static final String ACCOUNT_SERVER_ADDRESS_STAGING = null;

	public static final String AD_SERVER_ADDRESS_PRODUCTION = null;
	public static final String AD_SERVER_ADDRESS_STAGING = null;

	public static final String VALIDATION_SERVER_ADDRESS = null;

	public static final String TALRATOR_AD_SERVER_ADDRESS_PRODUCTION = null;
	public static final String TALRATOR_AD_SERVER_ADDRESS_STAGING = null;

	public static final String HELPSHIFT_APP_ID_PROD = null;
	public static final String HELPSHIFT_APP_ID_STAGING = null;

	public static final String HELPSHIFT_DOMAIN_PROD = null;
	public static final String HELPSHIFT_DOMAIN_STAGING = null;

	public static boolean ENABLE_ANDROID_LOG;
	
	static {
		NativeUtils.a(Config.class, 0);
	}
}
