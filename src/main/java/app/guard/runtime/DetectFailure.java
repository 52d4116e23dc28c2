package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class DetectFailure extends GuardException {
  
  public DetectFailure(String message) {
    super(message);
  }
}
