/*
 * Implements ConnectionCallback by turning each of its six events into one info-level log line.
 * Each line is tagged InstallerListener and starts with the package name of the application given
 * at construction.
 */
package com.inmobi.installer.core

import android.app.Application
import android.util.Log
import com.inmobi.installercontract.interfaces.ConnectionCallback

/**
 * The application's listener of the installer service connection: it logs each state change.
 */
class InstallerListener(private val application: Application) : ConnectionCallback {

    private fun log(event: String) {
        Log.i("InstallerListener", "${application.packageName}: installer service $event")
    }

    override fun onInstallServiceConnected() = log("connected")

    /**
     * The failure events append their reason after a colon. A null reason is printed as the text
     * null.
     */
    override fun onInstallServiceConnectionFailed(reason: String?) = log("connection failed: $reason")

    override fun onInstallServiceClientAuthenticated() = log("client authenticated")

    override fun onInstallServiceClientAuthenticationFailed(reason: String?) =
        log("client authentication failed: $reason")

    override fun onInstallServiceDisconnected() = log("disconnected")

    override fun onInstallServiceDisconnectionFailed(reason: String?) =
        log("disconnection failed: $reason")
}
