package com.inmobi.uiutilmodule.functions

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.StyleRes

/** The largest system font scale the folder's screens follow. */
const val MAX_FONT_SCALE = 1.3f

/**
 * The style that the theme attribute [attr] names in this context's theme, 0 if it names none.
 */
@StyleRes
fun Context.themeStyle(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value.resourceId
}

/**
 * Caps the font scale of [activity] at [MAX_FONT_SCALE] when the system's ([base]'s) is larger.
 * Must run before the activity's base context is attached.
 */
fun adjustSystemScalePrefs(base: Context, activity: Activity) {
    if (base.resources.configuration.fontScale > MAX_FONT_SCALE) {
        activity.applyOverrideConfiguration(Configuration().apply { fontScale = MAX_FONT_SCALE })
    }
}
