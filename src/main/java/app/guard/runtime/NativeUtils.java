package app.guard.runtime;

public class NativeUtils {
  
  /**
   * The two overloads share the name a and differ by parameters and return type.
   */
  public static native String a(int id);
  
  public static native void a(Class cls, int id);
}
