package app.guard.runtime;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class GuardBinderStub extends Binder implements GuardInterface {
  /**
   * Both sides must use the interface's fully qualified name, so renaming it changes the
   * descriptor.
   */
  private static final String descriptor = GuardInterface.class.getName();
  
  public GuardBinderStub() {
    // Lets queryLocalInterface return this object to in-process callers that use the same
    // descriptor.
    attachInterface(this, descriptor);
  }
  
  public static native GuardInterface a(IBinder binder);
  
  @Override
  public IBinder asBinder() {
    return this;
  }
  
  /**
   * Exposes Binder's own onTransact, which the native override below hides.
   */
  public boolean dispatchTransact(int code, Parcel request, Parcel reply, int flags) throws RemoteException {
    return super.onTransact(code, request, reply, flags);
  }
  
  @Override
  public native boolean onTransact(int code, Parcel request, Parcel reply, int flags);
}
