package com.talrator.mysdk.core.advertising;

import com.talrator.mysdk.api.advertising.AdReadyListener;

/**
 * An ad plug-in's source of one ad type. It tells the listener each time an ad has loaded.
 */
public interface AdProvider<T> {

	void setAdReadyListener(AdReadyListener<T> adReadyListener);
}
