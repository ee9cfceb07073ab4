/*
 * Static float helper, for example blend(10, 4, 0.5, 1) = 1 + 0.5 × 6 = 4.
 */
package com.inmobi.installer.core;

public final class FloatMath {
  private FloatMath() {
  }

  /** Returns base + fraction * (to - from). */
  public static float blend(final float to, final float from, final float fraction, final float base) {
    return base + fraction * (to - from);
  }
}
