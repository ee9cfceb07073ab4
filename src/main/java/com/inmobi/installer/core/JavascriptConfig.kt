/*
 * Immutable holder for whether JavaScript is enabled. defaultConfig enables it, and toString
 * reports the flag.
 */
package com.inmobi.installer.core

class JavascriptConfig(val isJavaScriptEnabled: Boolean) {
    companion object {
        @JvmStatic
        fun defaultConfig() = JavascriptConfig(true)

    }

    override fun toString(): String {
        return "JavascriptConfig(isJavascriptEnabled=$isJavaScriptEnabled)"
    }
}
