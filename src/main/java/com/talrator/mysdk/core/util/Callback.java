package com.talrator.mysdk.core.util;

/**
 * The result of an asynchronous call: a response, or an error.
 */
public interface Callback<R, E> {

	void onResponse(R response);

	void onFailure(E error);
}
