package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class GuardFailure extends GuardException {
  
  public GuardFailure(String message) {
    super(message);
  }
}
