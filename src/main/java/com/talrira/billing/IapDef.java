/*
 * Holds one in-app product's fields; each string starts empty rather than null, and the price in
 * micros starts at zero.
 */
package com.talrira.billing;

public class IapDef {
	public String sku = new String(new char[0]).intern();
	public long priceMicros = 0;
	public String priceString = new String(new char[0]).intern();
	public String currencyCode = new String(new char[0]).intern();
	public String type = new String(new char[0]).intern();
	public String subscriptionPeriod = new String(new char[0]).intern();
}
