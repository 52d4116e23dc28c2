package app.guard.runtime;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class GuardService extends Service {
  
  /**
   * Created once per service instance and returned for every bind, whatever the intent.
   */
  private final GuardBinderStub binder;
  
  public GuardService() {
    binder = new PrimaryServiceBinder(this);
  }
  
  @Override
  public IBinder onBind(Intent intent) {
    return binder;
  }
  
  public native IBinder a(Intent intent);
  
  native boolean c();
  
  native int a();
  
  native int b();
  
  native int d();
}
