package com.talrator.mysdk.core.advertising;

/**
 * Where an ad is in its loading.
 */
public enum AdLoadState {
	NOT_LOADED,
	LOADING,
	LOADED
}
