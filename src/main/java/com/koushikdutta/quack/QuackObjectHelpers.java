/*
 * Static helper routines that each take the QuackObject they act on as the first parameter. Of
 * these, only hasProperty reads from that object.
 */
package com.koushikdutta.quack;

public abstract class QuackObjectHelpers {
  /** Invokes the function represented by the implementing object. */
  public static Object invokeFunction(QuackObject narcissus, Object... args) {
    throw new UnsupportedOperationException();
  }

  public static Object callMethod(QuackObject narcissus, Object name, Object... args) {
    throw new UnsupportedOperationException();
  }

  /**
   * Returns null for every name without consulting narcissus.
   */
  public static Object getProperty(QuackObject narcissus, Object name) {
    return null;
  }

  /**
   * A property whose value is null counts as absent, because only a non-null result from get gives
   * true.
   */
  public static boolean hasProperty(QuackObject narcissus, Object name) {
    return null != narcissus.get(name);
  }

  public static boolean deleteProperty(QuackObject narcissus, Object name, Object value) {
    return false;
  }
}
