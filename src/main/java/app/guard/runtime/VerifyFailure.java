package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class VerifyFailure extends GuardException {
  
  public VerifyFailure(String message) {
    super(message);
  }
}
