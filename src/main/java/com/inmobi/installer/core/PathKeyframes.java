/*
 * Animatable shape value over a list of keyframes; each createAnimation call builds a new
 * ShapeAnimation over the keyframes held by the superclass.
 */
package com.inmobi.installer.core;

import android.graphics.Path;

import java.util.List;

public final class PathKeyframes extends AnimatableValue<ShapeData, Path> {
	public PathKeyframes(final List<Keyframe<ShapeData>> list) {
		super(list);
	}

	@Override
	public final ShapeAnimation createAnimation() {
		return new ShapeAnimation(super.keyframes);
	}
}
