package com.inmobi.installer.core;

import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

public final class FastOutSlowInCurve extends FastOutSlowInInterpolator {
}
