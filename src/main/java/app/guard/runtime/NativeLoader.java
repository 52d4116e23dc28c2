package app.guard.runtime;

import android.app.Application;

public class NativeLoader {

  private static long startTimeMillis;
  /**
   * Both flags only go from true to false, so each step runs at most once per process.
   */
  private static boolean pendingInit = true;
  private static boolean pendingHook = true;

  static {
    initialize();
  }

  public static void initialize() {
    // This check runs without the lock; initInternal checks the flag again under it.
    if (!pendingInit) {
      return;
    }
    initInternal(null);
  }

  private static synchronized void initInternal(GuardApplication appl)  {
    // Zero means unset; only the first call records the time.
    if (startTimeMillis == 0) {
      startTimeMillis = System.currentTimeMillis();
    }

    if (pendingInit) {
      // The flag is cleared before loading, so a nested initialize() during the load returns at
      // once instead of recursing. A load that throws is not retried.
      pendingInit = false;
      loadNativeLibraries();
    }

    // initialize() passes null, so the hook waits until attach() supplies the application.
    if (pendingHook && appl != null) {
      pendingHook = false;
      registerHook(appl);
    }
  }

  public static native boolean a(Application appl);

  private static void loadNativeLibraries() {
    LibraryBootstrap.prepare();
    loadTencentLibrary();
  }

  public static void attach(GuardApplication appl) {
    if (appl == null) {
      throw new NullPointerException();
    }

    initInternal(appl);
  }

  private static void loadTencentLibrary() {
    System.loadLibrary("talrira_hcr2_tencent");
  }

  public static native void c(GuardApplication appl);

  private static void registerHook(GuardApplication appl) {
    c(appl);
  }
}
