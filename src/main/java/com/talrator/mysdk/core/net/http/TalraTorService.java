/*
 * Joins a server's base address with an endpoint path: a base B and URL_ENDPOINT_SETTINGS give B
 * followed by /settings.
 */
package com.talrator.mysdk.core.net.http;

/**
 * The endpoints of the SDK's servers.
 */
public final class TalraTorService {

	public enum UrlEndPoint {
		URL_ENDPOINT_SETTINGS("/settings"),
		URL_ENDPOINT_GOODS_CONFIRM("/goods_confirm");

		private final String path;

		UrlEndPoint(String path) {
			this.path = path;
		}
	}

	private TalraTorService() {
	}

	public static String getUrl(TalratorHttpURL talratorHttpURL, UrlEndPoint endPoint) {
		return talratorHttpURL.getBaseUrl() + endPoint.path;
	}
}
