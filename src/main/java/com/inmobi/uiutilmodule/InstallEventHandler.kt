/*
 * Turns each installation callback into one analytics event named after its stage, carrying the
 * package name and, for progress and failures, extra values as strings. Every callback goes
 * through track, which does nothing when no analytics callbacks were given.
 */
package com.inmobi.uiutilmodule

import android.content.Context
import com.inmobi.installercontract.interfaces.InstallationCallback
import com.inmobi.utilmodule.commonEntities.FolderAnalyticsCallbacks
import java.util.HashMap

/**
 * Tracks every download and install event as an analytics event named after it, with the package
 * (and the progress or the failure) as parameters.
 */
class InstallEventHandler private constructor(
    private val analyticsCallbacks: FolderAnalyticsCallbacks?
) : InstallationCallback {

    /**
     * packageName is put first and the extras after it in order, so an extra keyed packageName
     * would replace it.
     */
    private fun track(event: String, packageName: String, vararg extra: Pair<String, String>) {
        analyticsCallbacks?.trackEvents(event, hashMapOf("packageName" to packageName, *extra))
    }

    override fun onDownloadStarted(packageName: String) = track("download_started", packageName)

    /**
     * Every progress report is its own event; progress 40 sends "40".
     */
    override fun onDownloadProgress(packageName: String, progress: Int) =
        track("download_progress", packageName, "progress" to progress.toString())

    override fun onDownloadFinished(packageName: String) = track("download_finished", packageName)

    override fun onDownloadFailed(packageName: String, resultCode: Int, resultMessage: String) =
        track("download_failed", packageName, "resultCode" to resultCode.toString(), "resultMessage" to resultMessage)

    override fun onInstallStarted(packageName: String) = track("install_started", packageName)

    override fun onInstallFinished(packageName: String) = track("install_finished", packageName)

    override fun onInstallFailed(packageName: String, resultCode: Int, resultMessage: String) =
        track("install_failed", packageName, "resultCode" to resultCode.toString(), "resultMessage" to resultMessage)

    companion object {
        // The context is not used, and each call builds a new handler instead of sharing one.
        @JvmStatic
        fun getInstance(context: Context, analyticsCallbacks: FolderAnalyticsCallbacks?): InstallEventHandler =
            InstallEventHandler(analyticsCallbacks)
    }
}
