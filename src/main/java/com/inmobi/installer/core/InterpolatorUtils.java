/*
 * Shares one instance of each common interpolator and offers linear interpolation helpers. The int
 * form rounds the scaled difference. The five-argument float form returns the start or end value
 * outside a fraction window and rescales the fraction inside it, then calls the three-argument
 * form, which passes the work to FloatMath.blend.
 */
package com.inmobi.installer.core;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public final class InterpolatorUtils {
  public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
  public static final FastOutSlowInInterpolator fastOutSlowIn = new FastOutSlowInInterpolator();
  public static final FastOutLinearInInterpolator fastOutLinearIn = new FastOutLinearInInterpolator();
  public static final LinearOutSlowInInterpolator linearOutSlowIn = new LinearOutSlowInInterpolator();
  public static final DecelerateInterpolator decelerateInterpolator = new DecelerateInterpolator();
  public static int lerp(final int startValue, final int endValue, final float fraction) {
    // Example: lerp(10, 20, 0.25f) rounds 2.5 to 3 and returns 13; fractions outside 0 to 1
    // extrapolate instead of being clamped.
    return Math.round(fraction * (endValue - startValue)) + startValue;
  }

  public static float lerp(final float startValue, final float endValue, final float startFraction, final float endFraction, final float fraction) {
    if (fraction <= startFraction) {
      return startValue;
    } else {
      // Example: with a window of 0.2 to 0.6, fraction 0.4 becomes 0.5; 0.1 returns the start
      // value and 0.7 the end value. Equal window bounds never divide by zero, because one of the
      // two comparisons always returns first.
      return fraction >= endFraction ? endValue : lerp(startValue, endValue, (fraction - startFraction) / (endFraction - startFraction));
    }
  }

  public static float lerp(final float startValue, final float endValue, final float fraction) {
    return FloatMath.blend(endValue, startValue, fraction, startValue);
  }
}
