package app.guard.runtime;

class PathPollerThread extends Thread {
  static {
    NativeLoader.initialize();
  }

  @Override
  public void run() {
    String path = null;

    // Makes up to 10 tries about one second apart, roughly ten seconds at most. If no path is
    // found, applyPath receives null.
    for (int i = 0; i < 10; i++) {
      if (LibraryBootstrap.state >= 0) {
        path = LibraryBootstrap.findPath();
        if (path != null) {
          break;
        }
      }

      try {
        sleep(1000);
      } catch (Exception e) {
        // Ignore error, try again
      }
    }

    LibraryBootstrap.applyPath(path);
  }
}
