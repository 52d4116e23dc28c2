package app.guard.runtime;

/**
 * Base for the library's runtime exceptions
 */
public class GuardException extends RuntimeException {
  /**
   * Creates the exception with a message
   *
   * @param message message
   */
  public GuardException(String message) {
    // Extends RuntimeException, so neither it nor its subclasses need declaring.
    super(message);
  }
}
