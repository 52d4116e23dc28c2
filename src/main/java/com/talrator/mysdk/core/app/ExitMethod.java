package com.talrator.mysdk.core.app;

import com.talrator.mysdk.api.app.ExitCallback;

/**
 * A plug-in's way of exiting the game, registered with ExitManager.
 */
public interface ExitMethod {

	void doExit(ExitCallback exitCallback);
}
