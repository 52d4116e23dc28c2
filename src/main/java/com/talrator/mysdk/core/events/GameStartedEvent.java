package com.talrator.mysdk.core.events;

/**
 * The game's main activity has started.
 */
public class GameStartedEvent {
}
