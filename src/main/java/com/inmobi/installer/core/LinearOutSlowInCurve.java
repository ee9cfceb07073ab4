package com.inmobi.installer.core;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public final class LinearOutSlowInCurve extends LinearOutSlowInInterpolator {
}
