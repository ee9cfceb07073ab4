package com.inmobi.installer.core

import android.view.View

/**
 * Builds the log message for a focus change of [view].
 */
class FocusChangeLogMessage(
    val owner: FocusTarget,
    val view: View,
    val hasFocus: Boolean
) : () -> String {

    /**
     * findFocus() returns null when nothing in the view holds focus, which prints "null".
     */
    override fun invoke(): String = "${owner.tag}" + " onFocusChanged() : ${view.id} : $hasFocus ${view.findFocus()?.id}"

}
