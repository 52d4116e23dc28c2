package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class ValidationFailure extends GuardException {
  
  public ValidationFailure(String message) {
    super(message);
  }
}
