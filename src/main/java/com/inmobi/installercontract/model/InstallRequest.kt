package com.inmobi.installercontract.model

/**
 * One app to install, with the attribution of the screen that started it, if any.
 */
data class InstallRequest(
    val packageName: String,
    val attribution: InstallAttribution? = null
)
