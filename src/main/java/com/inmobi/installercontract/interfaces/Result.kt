package com.inmobi.installercontract.interfaces

/**
 * Answer to a [Query]; RESULT_NONE when the installer has no answer for it.
 */
enum class Result {
    RESULT_TRUE,
    RESULT_FALSE,
    RESULT_NONE
}
