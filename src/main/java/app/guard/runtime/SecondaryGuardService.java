package app.guard.runtime;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SecondaryGuardService extends Service {
  
  /**
   * Created once per service instance and returned for every bind, whatever the intent.
   */
  private final GuardBinderStub binder;
  
  public SecondaryGuardService() {
    binder = new SecondaryServiceBinder(this);
  }
  
  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }
  
  public native IBinder a(Intent intent);
  
  public native boolean c();
  
  public native int a();
  
  public native int b();
  
  public native int d();
}
