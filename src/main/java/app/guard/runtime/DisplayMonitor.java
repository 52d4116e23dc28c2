package app.guard.runtime;

import android.hardware.display.DisplayManager;

/**
 * The native names do not match the events: added goes to b, changed to c, removed to a.
 */
public class DisplayMonitor implements DisplayManager.DisplayListener {
  
  @Override
  public void onDisplayAdded(int displayId) {
    b(displayId);
  }
  
  @Override
  public void onDisplayChanged(int displayId) {
    c(displayId);
  }
  
  @Override
  public void onDisplayRemoved(int displayId) {
    a(displayId);
  }
  
  public static native void b(int displayId);
  
  public static native void c(int displayId);
  
  public static native void a(int displayId);
}
