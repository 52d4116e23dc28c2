package app.guard.runtime;

public final class Flags {
  /**
   * The private constructor and final class mean it can never be instantiated.
   */
  private Flags() {
  }
}
