/*
 * Immutable holder for four user identifier strings, each optional when constructed.
 */
package com.velvetro.dspluginsdk.model

data class UserInfo(
    val uuid: String = "",
    val swishId: String = "",
    val appSetId: String = "",
    val adId: String = ""
)
