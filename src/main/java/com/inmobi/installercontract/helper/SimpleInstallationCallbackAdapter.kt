/*
 * Fans out InstallationCallback events: each override forwards its package name and any progress,
 * code or message unchanged to every element of the held set. Later changes the owner makes to the
 * set apply to later events. Built over an empty set, it is a no-op base that
 * NotificationBuilderEventHandler delegates to.
 */
package com.inmobi.installercontract.helper

import com.inmobi.installercontract.interfaces.InstallationCallback

/**
 * Forwards each event to every listener of the given set, which the owner keeps updating.
 */
class SimpleInstallationCallbackAdapter(private val listeners: Set<InstallationCallback>) :
    InstallationCallback {

    override fun onDownloadStarted(packageName: String) =
        listeners.forEach { it.onDownloadStarted(packageName) }

    override fun onDownloadProgress(packageName: String, progress: Int) =
        listeners.forEach { it.onDownloadProgress(packageName, progress) }

    override fun onDownloadFinished(packageName: String) =
        listeners.forEach { it.onDownloadFinished(packageName) }

    /**
     * forEach does not catch, so a listener that throws stops delivery to the listeners after it.
     */
    override fun onDownloadFailed(packageName: String, resultCode: Int, resultMessage: String) =
        listeners.forEach { it.onDownloadFailed(packageName, resultCode, resultMessage) }

    override fun onInstallStarted(packageName: String) =
        listeners.forEach { it.onInstallStarted(packageName) }

    override fun onInstallFinished(packageName: String) =
        listeners.forEach { it.onInstallFinished(packageName) }

    override fun onInstallFailed(packageName: String, resultCode: Int, resultMessage: String) =
        listeners.forEach { it.onInstallFailed(packageName, resultCode, resultMessage) }
}
