package app.guard.runtime;

/**
 * Unchecked; catching GuardException also catches this one.
 */
public class AnalysisFailure extends GuardException {
  
  public AnalysisFailure(String message) {
    super(message);
  }
}
