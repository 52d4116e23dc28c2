package com.talrator.mysdk.api.advertising;

/**
 * Hears that an ad of a plug-in has loaded and can be shown.
 */
public interface AdReadyListener<T> {

	void onAdReady(T ad);
}
