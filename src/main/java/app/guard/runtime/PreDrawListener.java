package app.guard.runtime;

import android.view.ViewTreeObserver;

public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {
  /**
   * Returning false from onPreDraw cancels the current drawing pass.
   */
  public native static boolean a();

  @Override
  public boolean onPreDraw() {
    return a();
  }
}
