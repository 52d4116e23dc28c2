/*
 * Registers the shared ForegroundActivityExecutor for the application's activity lifecycle
 * callbacks at start-up and hands back that same instance.
 */
package com.talrator.mysdk.core.app;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.talrator.mysdk.core.plugin.Initializer;

import java.util.Collections;
import java.util.List;

/**
 * Registers ForegroundActivityExecutor for the application's activity callbacks, so that it
 * knows the foreground activity.
 */
public class ForegroundActivityExecutorInitializer implements Initializer<ForegroundActivityExecutor> {

	@NonNull
	@Override
	public ForegroundActivityExecutor create(@NonNull Context context) {
		((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(ForegroundActivityExecutor.INSTANCE);
		// Returns the singleton, so the initialized component and the registered callback are one
		// object.
		return ForegroundActivityExecutor.INSTANCE;
	}

	@NonNull
	@Override
	public List<Class<? extends Initializer<?>>> dependencies() {
		// No other initializer has to run before this one.
		return Collections.emptyList();
	}
}
