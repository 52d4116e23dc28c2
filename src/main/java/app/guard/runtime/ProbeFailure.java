package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class ProbeFailure extends GuardException {
  
  public ProbeFailure(String message) {
    super(message);
  }
}
