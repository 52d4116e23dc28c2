package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class JniFailure extends GuardException {
  
  public JniFailure(String message) {
    super(message);
  }
}
