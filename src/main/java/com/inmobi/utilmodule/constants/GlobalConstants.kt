package com.inmobi.utilmodule.constants

object GlobalConstants {
    /** The widgetStatus column of the folder widget provider. */
    enum class WidgetStatus(val state: Int) {
        NOT_ADDED(0),
        ADDED(1),
    }
}
