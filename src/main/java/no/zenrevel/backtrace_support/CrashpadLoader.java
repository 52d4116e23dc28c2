package no.zenrevel.backtrace_support;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.util.Collection;

import app.guard.runtime.NativeLoader;

/**
 * Native methods here live in the "bts" library, which the static block loads before any of them
 * can be called.
 */
public class CrashpadLoader {
  private static final Collection<String> hookableLibs;

  private static native void onLibraryLoaded(String name);

  private static native void initNativeLibraryDir(String libdir);

  public static void loadLibrary(String name) {
    System.loadLibrary(name);
    // Only listed names trigger the native callback; any other name is just loaded.
    if (hookableLibs.contains(name)) {
      onLibraryLoaded(name);
    }
  }

  static {
    NativeLoader.initialize();
    System.loadLibrary("bts");
    // The list is fixed and unmodifiable, and its order sets the load order below.
    hookableLibs= ImmutableLists.listOf("backtrace-native", "crashlytics-common");
  }

  public static void onAttachBaseContext(Application appl, Context ctx) {
    ApplicationInfo info = appl.getApplicationInfo();
    // The app's native library directory is passed in before the libraries below are loaded.
    initNativeLibraryDir(info.nativeLibraryDir);

    for (String libName : hookableLibs) {
      try {
        loadLibrary(libName);
      } catch (UnsatisfiedLinkError e) {
        // Ignore
      }
    }
  }
}
