package app.guard.runtime;

import android.os.IBinder;

/**
 * Service interface proxy around a binder
 */
class GuardServiceProxy implements GuardInterface {
  /**
   * asBinder returns this wrapped binder, not the proxy itself.
   */
  private IBinder remote;
  
  GuardServiceProxy(IBinder remote) {
    this.remote = remote;
  }
  
  @Override
  public native int b();
  
  @Override
  public native int c();
  
  @Override
  public native int d();
  
  @Override
  public IBinder asBinder() {
    return remote;
  }
  
  @Override
  public native boolean a();
}
