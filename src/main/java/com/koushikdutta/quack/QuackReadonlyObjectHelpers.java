/*
 * Static setters for a QuackReadonlyObject that forward to its set method, plus one variant that
 * throws for any input.
 */
package com.koushikdutta.quack;

public abstract class QuackReadonlyObjectHelpers {
  /** Returns true if the element was successfully set. */
  public static boolean setIndex(QuackReadonlyObject narcissus, int index, Object value) {
    // The int index is boxed so it reaches set as an Object key, e.g. index 3 becomes Integer 3.
    return narcissus.set(Integer.valueOf(index), value);
  }

  /**
   * Never returns normally, so callers cannot get a boolean result from this route.
   */
  public static boolean setPropertyUnsupported(QuackReadonlyObject narcissus, Object index, Object value) {
    throw new UnsupportedOperationException("can not set property on a JavaObject");
  }
  public static boolean setProperty(QuackReadonlyObject narcissus, String index, Object value){
    return narcissus.set((Object) index, value);
  }


}
