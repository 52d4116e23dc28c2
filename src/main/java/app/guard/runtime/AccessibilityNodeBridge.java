package app.guard.runtime;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

/**
 * Each provider call goes to a native overload, and the overloads are told apart only by parameter
 * types: create node info goes to b; find focus, search by text and perform action go to a.
 */
public class AccessibilityNodeBridge extends AccessibilityNodeProvider {
  private final View host;

  /**
   * The constructor is package-private, so only this package creates the bridge.
   */
  AccessibilityNodeBridge(View host) {
    this.host = host;
  }

  @Override
  public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
    return b(virtualViewId);
  }

  @Override
  public AccessibilityNodeInfo findFocus(int focusType) {
    return a(focusType);
  }

  @Override
  public List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
    return a(text, virtualViewId);
  }

  @Override
  public boolean performAction(int virtualViewId, int action, Bundle arguments) {
    return a(virtualViewId, action, arguments);
  }
  
  public native AccessibilityNodeInfo b(int virtualViewId);
  
  public native List a(String text, int virtualViewId);
  
  public native AccessibilityNodeInfo a(int focusType);
  
  public native boolean a(int virtualViewId, int action, Bundle arguments);
}
