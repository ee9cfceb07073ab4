/*
 * Shared no-argument function object whose invocation always returns false.
 */
package com.inmobi.installer.core

import kotlin.jvm.internal.Lambda

object AlwaysFalseLambda : Lambda<Boolean>(0), () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
