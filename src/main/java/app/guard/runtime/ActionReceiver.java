package app.guard.runtime;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * onReceive runs on the main thread, so the native call should return quickly.
 */
public class ActionReceiver extends BroadcastReceiver {
  
  private native void a(Context context, Intent intent);
  
  @Override
  public void onReceive(Context context, Intent intent) {
    a(context, intent);
  }
}
