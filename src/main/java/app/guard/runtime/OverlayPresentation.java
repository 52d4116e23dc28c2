package app.guard.runtime;

import android.app.Presentation;
import android.content.Context;
import android.view.Display;

public class OverlayPresentation extends Presentation {
  
  public OverlayPresentation(Context context, Display display) {
    super(context, display);
  }
  
  /**
   * super.cancel() is not called from Java; only the native method runs.
   */
  @Override
  public void cancel() {
    a();
  }
  
  private native void a();
}
