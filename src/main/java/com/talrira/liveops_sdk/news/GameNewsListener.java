package com.talrira.liveops_sdk.news;

/**
 * Registered by the game through LiveopsManager.withGameNewsListener.
 */
public interface GameNewsListener {
}
