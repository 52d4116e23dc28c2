package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class UnpackFailure extends GuardException {
  
  public UnpackFailure(String message) {
    super(message);
  }
}
