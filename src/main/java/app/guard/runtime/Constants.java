package app.guard.runtime;

public final class Constants {

  /**
   * The private constructor and final class mean it can never be instantiated.
   */
  private Constants() {
  }
}
