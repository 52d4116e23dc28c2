package app.guard.runtime;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class GuardServiceConnection implements ServiceConnection {
  
  @Override
  public void onServiceConnected(ComponentName name, IBinder service) {
    // The raw binder is converted through GuardBinderStub.a before native code receives it.
    a(GuardBinderStub.a(service));
  }
  
  @Override
  public void onServiceDisconnected(ComponentName name) {}
  
  private native void a(GuardInterface service);
}
