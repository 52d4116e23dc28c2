package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class NetworkFailure extends GuardException {
  
  public NetworkFailure(String message) {
    super(message);
  }
}
