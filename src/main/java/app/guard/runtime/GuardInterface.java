package app.guard.runtime;

import android.os.IInterface;

/**
 * Implemented both by the in-process binder stub and by the remote proxy.
 */
public interface GuardInterface extends IInterface {
  
  int b();
  
  int c();
  
  int d();
  
  boolean a();
}
