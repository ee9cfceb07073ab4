package com.inmobi.uiutilmodule

import androidx.lifecycle.Lifecycle
import com.inmobi.installercontract.model.InstallRequest

/**
 * Builds the install requests of one screen. Nothing puts an attribution, so a request carries
 * none.
 */
class AttributionHolder(@Suppress("UNUSED_PARAMETER") lifecycle: Lifecycle) {

    /** The request to install [packageName]. */
    fun requestFor(packageName: String) = InstallRequest(packageName)
}
