package app.guard.runtime;

/**
 * Declares no members; only the type itself can be used.
 */
public class Marker {
}
