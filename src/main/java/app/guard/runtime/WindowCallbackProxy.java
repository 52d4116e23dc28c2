package app.guard.runtime;

import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

/**
 * Every callback goes to native code along with the wrapped callback. Overloads are told apart
 * only by parameter types, so the letter names must stay paired with the right callbacks when
 * editing.
 */
public class WindowCallbackProxy implements Window.Callback {

  private final Window.Callback delegate;

  public WindowCallbackProxy(Window.Callback delegate) {
    this.delegate = delegate;
  }

  @Override
  public boolean dispatchGenericMotionEvent(MotionEvent event) {
    // Generic motion goes to b, trackball to a, and touch to c; all three take a MotionEvent.
    return b(event, delegate);
  }

  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // Key events go to a and key shortcuts to b; both take a KeyEvent.
    return a(event, delegate);
  }

  @Override
  public boolean dispatchKeyShortcutEvent(KeyEvent event) {
    return b(event, delegate);
  }

  @Override
  public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
    return a(event, delegate);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    return c(event, delegate);
  }

  @Override
  public boolean dispatchTrackballEvent(MotionEvent event) {
    return a(event, delegate);
  }

  @Override
  public void onActionModeFinished(ActionMode mode) {
    a(mode, delegate);
  }

  @Override
  public void onActionModeStarted(ActionMode mode) {
    b(mode, delegate);
  }

  @Override
  public void onAttachedToWindow() {
    // The callbacks that take only the delegate map as: attached to d, content changed to b,
    // detached to c, and search requested to a.
    d(delegate);
  }

  @Override
  public void onContentChanged() {
    b(delegate);
  }

  @Override
  public boolean onCreatePanelMenu(int featureId, Menu menu) {
    // The methods that take a feature id and a menu map as: create to c, opened to b, and closed
    // to a.
    return c(featureId, menu, delegate);
  }

  @Override
  public View onCreatePanelView(int featureId) {
    return a(featureId, delegate);
  }

  @Override
  public void onDetachedFromWindow() {
    c(delegate);
  }

  @Override
  public boolean onMenuItemSelected(int featureId, MenuItem item) {
    return a(featureId, item, delegate);
  }

  @Override
  public boolean onMenuOpened(int featureId, Menu menu) {
    return b(featureId, menu, delegate);
  }

  @Override
  public void onPanelClosed(int featureId, Menu menu) {
    a(featureId, menu, delegate);
  }

  @Override
  public boolean onPreparePanel(int featureId, View v, Menu menu) {
    return a(featureId, v, menu, delegate);
  }

  @Override
  public boolean onSearchRequested() {
    return a(delegate);
  }

  @Override
  public boolean onSearchRequested(SearchEvent searchEvent) {
    return a(searchEvent, delegate);
  }

  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams attrs) {
    a(attrs, delegate);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    // Both focus handlers share the name a; only the boolean parameter sets this one apart.
    a(hasFocus, delegate);
  }

  @Override
  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
    return a(callback, delegate);
  }

  @Override
  public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type) {
    return a(callback, type, delegate);
  }
  
  public native boolean b(MotionEvent event, Window.Callback delegate);
  
  public native boolean a(KeyEvent event, Window.Callback delegate);
  
  public native boolean b(KeyEvent event, Window.Callback delegate);
  
  public native boolean a(AccessibilityEvent event, Window.Callback delegate);
  
  public native boolean c(MotionEvent event, Window.Callback delegate);
  
  public native boolean a(MotionEvent event, Window.Callback delegate);
  
  public native void a(ActionMode mode, Window.Callback delegate);
  
  public native void b(ActionMode mode, Window.Callback delegate);
  
  public native void d(Window.Callback delegate);
  
  public native void b(Window.Callback delegate);
  
  public native boolean c(int featureId, Menu menu, Window.Callback delegate);
  
  public native View a(int featureId, Window.Callback delegate);
  
  public native void c(Window.Callback delegate);
  
  public native boolean a(int featureId, MenuItem item, Window.Callback delegate);
  
  public native boolean b(int featureId, Menu menu, Window.Callback delegate);
  
  public native void a(int featureId, Menu menu, Window.Callback delegate);
  
  public native boolean a(int featureId, View v, Menu menu, Window.Callback delegate);
  
  public native boolean a(Window.Callback delegate);
  
  public native boolean a(SearchEvent searchEvent, Window.Callback delegate);
  
  public native void a(WindowManager.LayoutParams attrs, Window.Callback delegate);
  
  public native void a(boolean hasFocus, Window.Callback delegate);
  
  public native ActionMode a(ActionMode.Callback callback, Window.Callback delegate);
  
  public native ActionMode a(ActionMode.Callback callback, int type, Window.Callback delegate);
}
