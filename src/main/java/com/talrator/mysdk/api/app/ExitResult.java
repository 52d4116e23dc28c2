package com.talrator.mysdk.api.app;

/**
 * How the game is to go on with its exit.
 */
public enum ExitResult {
	/** The game shows its own exit dialog. */
	NEED_TO_SHOW_DIALOG
}
