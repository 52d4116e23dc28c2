package no.zenrevel.backtrace_support;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.guard.runtime.NativeLoader;

public final class ImmutableLists {

  public static List listOf(Object first, Object second) {
    return listOf(new Object[] { first , second });
  }

  /**
   * Copies the array, so later changes to it do not show. A null element, or a null array, throws
   * NullPointerException, and the returned list rejects changes.
   */
  public static List listOf(Object[] array) {
    ArrayList list = new ArrayList(array.length);
    for (Object x : array) {
      list.add(Objects.requireNonNull(x));
    }
    return Collections.unmodifiableList(list);
  }

  static {
    NativeLoader.initialize();
  }
}
