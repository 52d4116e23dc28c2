package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class HookFailure extends GuardException {
  
  public HookFailure(String message) {
    super(message);
  }
}
