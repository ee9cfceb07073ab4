package com.inmobi.uiutilmodule

import androidx.lifecycle.Lifecycle
import com.inmobi.installercontract.model.InstallRequest

/**
 * Makes the install requests of one screen. Nothing on the screen gives an attribution, so the
 * requests carry none.
 */
class AttributionHolder(lifecycle: Lifecycle) {

    fun requestFor(packageName: String) = InstallRequest(packageName)
}
