package app.guard.runtime;

/**
 * Declares a single static native entry point and no other members.
 */
public class NativeInit {
  
  public static native void a();
}
