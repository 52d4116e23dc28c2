package com.talrator.mysdk.api.app;

/**
 * Receives the answer to the game's exit request.
 */
public interface ExitCallback {

	void onExitResult(ExitResult exitResult);
}
