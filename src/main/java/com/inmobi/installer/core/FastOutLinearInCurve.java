package com.inmobi.installer.core;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;

public final class FastOutLinearInCurve extends FastOutLinearInInterpolator {
}
