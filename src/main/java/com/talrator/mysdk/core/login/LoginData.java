/*
 * Holds one login's player ID, token, vendor payload and vendor name. A Builder collects them, and
 * build copies them into an instance whose fields are final. A value never set through the builder
 * stays null.
 */
package com.talrator.mysdk.core.login;

import org.json.JSONObject;

/**
 * The result of a login: the player, the token and what the vendor adds. Built with Builder; an
 * empty one stands for no login.
 */
public class LoginData {

	private final String playerId;
	private final String authToken;
	/**
	 * Kept as the JSONObject given, so changes to that object stay visible through
	 * getVendorPayloadJson.
	 */
	private final JSONObject vendorPayloadJson;
	private final String vendorName;

	private LoginData(Builder builder) {
		playerId = builder.playerId;
		authToken = builder.authToken;
		vendorPayloadJson = builder.vendorPayloadJson;
		vendorName = builder.vendorName;
	}

	public String getPlayerId() {
		return playerId;
	}

	public String getAuthToken() {
		return authToken;
	}

	public JSONObject getVendorPayloadJson() {
		return vendorPayloadJson;
	}

	public String getVendorName() {
		return vendorName;
	}

	public static class Builder {
		private String playerId;
		private String authToken;
		private JSONObject vendorPayloadJson;
		private String vendorName;

		public Builder withPlayerId(String playerId) {
			this.playerId = playerId;
			return this;
		}

		public Builder withAuthToken(String authToken) {
			this.authToken = authToken;
			return this;
		}

		public Builder withVendorPayloadJson(JSONObject vendorPayloadJson) {
			this.vendorPayloadJson = vendorPayloadJson;
			return this;
		}

		public Builder withVendorName(String vendorName) {
			this.vendorName = vendorName;
			return this;
		}

		public LoginData build() {
			// Each call makes a new instance from the builder's current values, so one builder can
			// yield several.
			return new LoginData(this);
		}
	}
}
