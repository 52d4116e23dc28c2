package app.guard.runtime;

import android.app.Application;
import android.content.Context;

public class GuardApplication extends Application {
  static {
    NativeLoader.initialize();
    // The repeated call returns at once, because the first one already cleared the pending flag.
    NativeLoader.initialize();
  }
  
  @Override
  protected void attachBaseContext(Context context) {
    super.attachBaseContext(context);
    // Runs after super, so the base context is set before the one-time hook registration.
    NativeLoader.attach(this);
  }
  
  @Override
  public void onCreate() {
    super.onCreate();
    // Runs after super.onCreate(); the method is empty here.
    initializeSdk();
  }
  
  void initializeSdk() {
  }
}
