package app.guard.runtime;

import android.view.Window;

public class WindowNative {
  
  /**
   * The two overloads differ only by the extra int value.
   */
  public static native void a(Window window, int flag);
  
  public static native void a(Window window, int flag, int value);
}
