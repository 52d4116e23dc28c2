package com.talrator.mysdk.core.net.http;

/**
 * The base address of the SDK's servers. The settings' target location names it as an address
 * (scheme, host and port, e.g. http://127.0.0.1:8080): the servers themselves are not part of
 * this project, so runs and tests point it at this machine.
 */
public final class TalratorHttpURL {

	private final String baseUrl;

	private TalratorHttpURL(String baseUrl) {
		this.baseUrl = baseUrl;
	}

	public static TalratorHttpURL forTargetLocationName(String targetLocationName) {
		return new TalratorHttpURL(targetLocationName);
	}

	String getBaseUrl() {
		return baseUrl;
	}
}
