package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class BindFailure extends GuardException {
  
  public BindFailure(String message) {
    super(message);
  }
}
