package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class ConfigFailure extends GuardException {
  
  public ConfigFailure(String message) {
    super(message);
  }
}
