package com.talrator.mysdk.core.app;

import com.talrator.mysdk.api.app.ExitCallback;
import com.talrator.mysdk.api.app.ExitResult;

/**
 * Answers the game's exit request through the exit method a plug-in registered (the last one);
 * without one the game shows its own dialog.
 */
public enum ExitManager {
	INSTANCE;

	private ExitMethod exitMethod;

	public void registerExitMethod(ExitMethod exitMethod) {
		this.exitMethod = exitMethod;
	}

	public void doExit(ExitCallback exitCallback) {
		if (exitMethod != null) {
			exitMethod.doExit(exitCallback);
		} else {
			exitCallback.onExitResult(ExitResult.NEED_TO_SHOW_DIALOG);
		}
	}
}
