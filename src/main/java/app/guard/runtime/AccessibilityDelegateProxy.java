package app.guard.runtime;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

/**
 * Wraps an accessibility delegate and routes its callbacks through native code,
 * passing the wrapped delegate along.
 */
public class AccessibilityDelegateProxy extends View.AccessibilityDelegate {
  private final View.AccessibilityDelegate delegate;

  public AccessibilityDelegateProxy(View.AccessibilityDelegate delegate) {
    this.delegate = delegate;
  }
  
  @Override
  public void addExtraDataToAccessibilityNodeInfo(View host, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
    // Each delegate callback goes to native code with the wrapped delegate, and the overloads are
    // told apart only by parameter types.
    a(host, info, extraDataKey, arguments, delegate);
  }
  
  @Override
  public boolean dispatchPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    // The events are routed as: dispatch populate to c, initialize event to d, populate event to
    // a, and send unchecked to b.
    return c(host, event, delegate);
  }
  
  @Override
  public AccessibilityNodeProvider getAccessibilityNodeProvider(View host) {
    // The provider returned comes from native code, not from calling the wrapped delegate here.
    return a(host, delegate);
  }
  
  @Override
  public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
    d(host, event, delegate);
  }
  
  @Override
  public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
    a(host, info, delegate);
  }
  
  @Override
  public void onPopulateAccessibilityEvent(View host, AccessibilityEvent event) {
    a(host, event, delegate);
  }
  
  @Override
  public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
    return a(host, child, event, delegate);
  }
  
  @Override
  public boolean performAccessibilityAction(View host, int action, Bundle args) {
    return a(host, action, args, delegate);
  }
  
  @Override
  public void sendAccessibilityEvent(View host, int eventType) {
    // Sending by event type uses the int overload of a; sending an event object unchecked uses b.
    a(host, eventType, delegate);
  }
  
  @Override
  public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
    b(host, event, delegate);
  }
  
  public native void a(View host, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments, View.AccessibilityDelegate delegate);
  
  public native boolean c(View host, AccessibilityEvent event, View.AccessibilityDelegate delegate);
  
  public native AccessibilityNodeProvider a(View host, View.AccessibilityDelegate delegate);
  
  public native void d(View host, AccessibilityEvent event, View.AccessibilityDelegate delegate);
  
  public native void a(View host, AccessibilityNodeInfo info, View.AccessibilityDelegate delegate);
  
  public native void a(View host, AccessibilityEvent event, View.AccessibilityDelegate delegate);
  
  public native boolean a(ViewGroup host, View child, AccessibilityEvent event, View.AccessibilityDelegate delegate);
  
  public native boolean a(View host, int action, Bundle args, View.AccessibilityDelegate delegate);
  
  public native void a(View host, int eventType, View.AccessibilityDelegate delegate);
  
  public native void b(View host, AccessibilityEvent event, View.AccessibilityDelegate delegate);
}
