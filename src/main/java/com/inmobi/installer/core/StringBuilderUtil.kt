package com.inmobi.installer.core

/**
 * Joins strings without separators.
 */
object StringBuilderUtil {
    @JvmStatic
    fun concat(vararg parts: String): String = parts.joinToString("")
}
