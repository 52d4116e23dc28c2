package com.talrator.mysdk.core.net.http;

/**
 * A server's answer: its status code and body.
 */
public class HttpResponse {

	private final int statusCode;
	private final String responseBody;

	HttpResponse(int statusCode, String responseBody) {
		this.statusCode = statusCode;
		this.responseBody = responseBody;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getResponseBody() {
		return responseBody;
	}
}
