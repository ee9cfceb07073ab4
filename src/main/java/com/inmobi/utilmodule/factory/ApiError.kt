/*
 * Pairs an error code with its message as one immutable value.
 */
package com.inmobi.utilmodule.factory

/**
 * As a data class, two instances are equal when both strings match.
 */
data class ApiError(val code: String,
                    val message: String)
