package com.velvetro.dspluginsdk.model

/** One analytics event of a batch. */
data class DsEvent(
    val eventTime: String = "",
    val eventName: String = "",
    val parameters: Map<String, String> = emptyMap()
)
