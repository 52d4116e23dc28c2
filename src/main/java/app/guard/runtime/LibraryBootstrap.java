package app.guard.runtime;

/**
 * Prepares the protector's native library path: PathPollerThread asks the native side for the
 * path once state is not negative, then hands its answer (or null) back. The native library sets
 * state when it is loaded.
 */
class LibraryBootstrap {
  static int state = -1;

  static void prepare() {
    new PathPollerThread().start();
  }

  static native String findPath();

  static native void applyPath(String path);
}
