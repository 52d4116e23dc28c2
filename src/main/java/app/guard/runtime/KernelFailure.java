package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class KernelFailure extends GuardException {
  
  public KernelFailure(String message) {
    super(message);
  }
}
