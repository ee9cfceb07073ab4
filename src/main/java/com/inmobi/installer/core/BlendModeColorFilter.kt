/*
 * Holds a platform ColorFilter together with the color and blend mode it tints with, while
 * equality, hashing and text use only those two values and not the wrapped filter.
 */
package com.inmobi.installer.core

import android.graphics.ColorFilter

/**
 * Color filter that tints with [color] using [blendMode].
 */
internal class BlendModeColorFilter(val color: ColorValue, val blendMode: BlendModeValue, filter: ColorFilter): ColorFilterHolder (
    filter) {

    /**
     * Derives the wrapped filter from the same two values, so they stay consistent.
     */
    constructor(color: ColorValue, blendMode: BlendModeValue) : this(
        color, blendMode, ColorFilterFactory.actualTintColorFilter(color, blendMode))

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BlendModeColorFilter) return false

        if(this.color != other.color) return false
        if(this.blendMode != other.blendMode) return false

        return true
    }

    override fun hashCode(): Int
    {
        // A color hash of 2 and a blend-mode hash of 5 give 31*2+5 = 67.
        var result = 31* color.hashCode()
        result += blendMode.hashCode()
        return result
    }

    override fun toString(): String = buildString {
        append("BlendModeColorFilter(")
        append("color=$color")
        append(", blendMode=$blendMode")
        append(")")
    }
}
