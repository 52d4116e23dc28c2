package app.guard.runtime;

public final class BuildInfo {
  /**
   * These are compile-time constants inlined into callers, so changes need callers recompiled.
   */
  public static final String VERSION_NAME = "7.0.3";
  public static final String BUILD_TYPE = "release";
  public static final boolean DEBUG_ENABLED = false;
  public static final String PACKAGE_NAME = "no.zenrevel.shield.sdk.pipl";
  
  public BuildInfo() {
  }
}
