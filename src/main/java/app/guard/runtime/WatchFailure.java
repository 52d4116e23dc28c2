package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class WatchFailure extends GuardException {
  
  public WatchFailure(String message) {
    super(message);
  }
}
