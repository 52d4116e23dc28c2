package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class KeyFailure extends GuardException {
  
  public KeyFailure(String message) {
    super(message);
  }
}
