package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class ResourceFailure extends GuardException {
  
  public ResourceFailure(String message) {
    super(message);
  }
}
