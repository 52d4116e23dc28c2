package app.guard.runtime;

public final class Helpers {
  
  /**
   * The private constructor and final class mean it can never be instantiated.
   */
  private Helpers() {
  }
}
