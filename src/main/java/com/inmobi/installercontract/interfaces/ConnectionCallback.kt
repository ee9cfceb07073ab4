/*
 * The six events of an installer service connection. Each of the three failure events carries a
 * reason text that may be null.
 */
package com.inmobi.installercontract.interfaces

/**
 * Connection state of an installer service.
 */
interface ConnectionCallback {
    fun onInstallServiceConnected()
    fun onInstallServiceConnectionFailed(reason: String?)
    fun onInstallServiceClientAuthenticated()
    fun onInstallServiceClientAuthenticationFailed(reason: String?)
    fun onInstallServiceDisconnected()
    fun onInstallServiceDisconnectionFailed(reason: String?)
}
