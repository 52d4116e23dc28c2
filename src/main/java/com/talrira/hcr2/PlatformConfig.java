/*
 * Fixes the market variation name as a compile-time constant string.
 */
package com.talrira.hcr2;

public class PlatformConfig {
	public static final String MARKET_VARIATION = "talrator";
}
