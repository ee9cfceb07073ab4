/*
 * Seven per-package events, from download start to install end. The two failure events add a
 * result code and a message.
 */
package com.inmobi.installercontract.interfaces

/**
 * Download and install events of one package.
 */
interface InstallationCallback {
    fun onDownloadStarted(packageName: String)
    fun onDownloadProgress(packageName: String, progress: Int)
    fun onDownloadFinished(packageName: String)
    fun onDownloadFailed(packageName: String, resultCode: Int, resultMessage: String)
    fun onInstallStarted(packageName: String)
    fun onInstallFinished(packageName: String)
    fun onInstallFailed(packageName: String, resultCode: Int, resultMessage: String)
}
