package no.zenrevel.backtrace_support;

import android.util.Log;

import java.io.File;

public class CrashpadMainLoader {
  private static final String TAG = "BCKTRC";

  public static void load(String name) {
    // A failure to load the requested library is not caught here and reaches the caller.
    System.load(name);

    File file = new File(name);
    if (file.getName().equals("libcrashlytics-handler.so")) {
      Log.d(TAG, "Loaded " + name);

      // For a handler at "/x/lib/" the companion path is "/x/lib/" plus its file name. With no
      // parent the bare name is used, which System.load rejects; the catch below only logs it.
      String parent = file.getParent();
      if (parent == null) parent = "";
      else parent += "/";
      String lib = parent + "libcrashlytics-common.so";

      try {
        Log.d(TAG, "Loading " + lib);
        System.load(lib);
        onLoaded(lib);
      } catch (Throwable t) {
        Log.d(TAG, "Could not load " + lib + ": " + t);
      }
    }
  }

  static native void onLoaded(String name);

  static {
    System.loadLibrary("bts");
  }
}
