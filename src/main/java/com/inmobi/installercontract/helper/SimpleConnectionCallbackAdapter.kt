/*
 * Fans out ConnectionCallback events: each override calls the same method, with the same reason,
 * on every element of the set it was built with. The set is held by reference, so listeners the
 * owner adds or removes later affect later events. With an empty set, every call does nothing.
 */
package com.inmobi.installercontract.helper

import com.inmobi.installercontract.interfaces.ConnectionCallback

/**
 * Forwards each event to every listener of the given set, which the owner keeps updating.
 */
class SimpleConnectionCallbackAdapter(private val listeners: Set<ConnectionCallback>) :
    ConnectionCallback {

    /**
     * Delivery order, and whether edits during delivery are tolerated, follow the Set passed in.
     * InmobiInstallerProvider passes a CopyOnWriteArraySet.
     */
    override fun onInstallServiceConnected() = listeners.forEach { it.onInstallServiceConnected() }

    override fun onInstallServiceConnectionFailed(reason: String?) =
        listeners.forEach { it.onInstallServiceConnectionFailed(reason) }

    override fun onInstallServiceClientAuthenticated() =
        listeners.forEach { it.onInstallServiceClientAuthenticated() }

    override fun onInstallServiceClientAuthenticationFailed(reason: String?) =
        listeners.forEach { it.onInstallServiceClientAuthenticationFailed(reason) }

    override fun onInstallServiceDisconnected() =
        listeners.forEach { it.onInstallServiceDisconnected() }

    override fun onInstallServiceDisconnectionFailed(reason: String?) =
        listeners.forEach { it.onInstallServiceDisconnectionFailed(reason) }
}
