package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class OverlayFailure extends GuardException {
  
  public OverlayFailure(String message) {
    super(message);
  }
}
