package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class TraceFailure extends GuardException {
  
  public TraceFailure(String message) {
    super(message);
  }
}
