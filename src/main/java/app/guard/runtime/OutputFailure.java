package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class OutputFailure extends GuardException {
  
  public OutputFailure(String message) {
    super(message);
  }
}
