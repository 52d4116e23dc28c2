package app.guard.runtime;

public class LauncherLoader {
  /**
   * This field is not final; load passes whatever value it holds at call time.
   */
  private static String libraryName = "libjni_proxy_launcher.so";
  
  public static void load(String path) {
    a(libraryName, path);
  }
  
  private static native void a(String libraryName, String path);
}
