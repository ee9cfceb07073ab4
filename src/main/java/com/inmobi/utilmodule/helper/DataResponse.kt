package com.inmobi.utilmodule.helper

/**
 * The answer of a call that either gives [Success.data] or fails with [Error.error].
 */
sealed class DataResponse<out T, out E> {
    data class Success<out T>(val data: T) : DataResponse<T, Nothing>()
    data class Error<out E>(val error: E) : DataResponse<Nothing, E>()
}
