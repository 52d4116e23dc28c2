package app.guard.runtime;

import android.view.accessibility.AccessibilityManager;

/**
 * Forwards the enabled flag unchanged to the static native method.
 */
public class AccessibilityStateListener implements AccessibilityManager.AccessibilityStateChangeListener {
  
  @Override
  public void onAccessibilityStateChanged(boolean enabled) {
    a(enabled);
  }
  
  public static native void a(boolean enabled);
}
