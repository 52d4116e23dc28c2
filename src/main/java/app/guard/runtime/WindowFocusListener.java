package app.guard.runtime;

import android.view.ViewTreeObserver;

/**
 * Forwards the focus flag unchanged to the static native method.
 */
public class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
  
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    a(hasFocus);
  }
  
  public static native void a(boolean hasFocus);
}
