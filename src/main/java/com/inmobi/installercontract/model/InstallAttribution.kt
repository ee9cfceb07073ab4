package com.inmobi.installercontract.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/**
 * Parcelable so it can be passed in Intent extras; either field may be null.
 */
@Parcelize
data class InstallAttribution(
    /**
     * Attribution partner of the install request.
     */
    val partner: String?,

    /**
     * Attribution value for the attribution partner.
     */
    val value: String?
) : Parcelable
