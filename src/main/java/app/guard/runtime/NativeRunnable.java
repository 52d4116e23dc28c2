package app.guard.runtime;

public class NativeRunnable implements Runnable {
  
  /**
   * Because run is native, this Runnable can be passed to threads or handlers like any other.
   */
  @Override
  public native void run();
}
