package com.talrator.mysdk.core.plugin;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * One start-up step of the SDK or a plug-in. The application runs each listed initializer once,
 * after the initializers that {@link #dependencies()} names.
 */
public interface Initializer<T> {

	@NonNull
	T create(@NonNull Context context);

	@NonNull
	List<Class<? extends Initializer<?>>> dependencies();
}
