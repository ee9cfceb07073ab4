package com.inmobi.uiutilmodule

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.inmobi.installercontract.model.InstallAttribution
import com.inmobi.installercontract.model.InstallRequest

/**
 * Keeps the attribution of the installs started on one screen, by package, until the screen is
 * destroyed.
 */
class AttributionHolder(lifecycle: Lifecycle) : DefaultLifecycleObserver {

    private val attributions = HashMap<String, InstallAttribution>()

    init {
        lifecycle.addObserver(this)
    }

    fun put(packageName: String, attribution: InstallAttribution) {
        attributions[packageName] = attribution
    }

    /** The request to install [packageName], carrying its attribution if one was put. */
    fun requestFor(packageName: String) = InstallRequest(packageName, attributions[packageName])

    override fun onDestroy(owner: LifecycleOwner) {
        attributions.clear()
    }
}
