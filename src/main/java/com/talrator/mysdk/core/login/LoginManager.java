package com.talrator.mysdk.core.login;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the login systems that the plug-ins register, each with the style of its row in the
 * login choice.
 */
public enum LoginManager {
	INSTANCE;

	private final Map<LoginSystem, Integer> loginSystems = new LinkedHashMap<>();

	public void registerLoginSystem(LoginSystem loginSystem, int styleRes) {
		loginSystems.put(loginSystem, styleRes);
	}

	/** The registered login systems in the order of registration, each with its row's style. */
	public Map<LoginSystem, Integer> getLoginSystems() {
		return Collections.unmodifiableMap(loginSystems);
	}
}
