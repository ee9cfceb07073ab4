/*
 * Fulfils the install provider contract by opening the Play Store details page for an app instead
 * of installing it itself. The provider is also its own connection and installation callback. Each
 * event it receives goes to an adapter built over the matching listener set, and the register and
 * unregister methods change those same sets. connect reports success at once, with no service
 * behind it. Cancelling, disconnecting and attribution callbacks have no effect.
 */
package com.inmobi.installerplaystore

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import com.inmobi.installercontract.helper.SimpleConnectionCallbackAdapter
import com.inmobi.installercontract.helper.SimpleInstallationCallbackAdapter
import com.inmobi.installercontract.interfaces.Arguments
import com.inmobi.installercontract.interfaces.AttributionCallback
import com.inmobi.installercontract.interfaces.ConnectionCallback
import com.inmobi.installercontract.interfaces.InstallServiceProvider
import com.inmobi.installercontract.interfaces.InstallationCallback
import com.inmobi.installercontract.interfaces.Query
import com.inmobi.installercontract.interfaces.Result
import com.inmobi.installercontract.model.ConnectionConstraints
import com.inmobi.installercontract.model.InstallRequest
import com.inmobi.installercontract.model.QueryConstraints

import java.util.concurrent.CopyOnWriteArraySet

/**
 * The listener sets are copy-on-write sets, so duplicates are ignored and the sets can be changed
 * while another thread iterates them.
 */
open class PlaystoreInstallerProvider private constructor(
    private val context: Context,
    private val clientArgs: Arguments,
    private val connectionCallbackListeners: CopyOnWriteArraySet<ConnectionCallback>,
    private val installationCallbackListeners: CopyOnWriteArraySet<InstallationCallback>
) : InstallServiceProvider, ConnectionCallback, InstallationCallback
{

    // Gives each provider its own new, empty listener sets, so no two instances share listeners.
    constructor(context: Context, clientArgs: Arguments) : this(
        context,
        clientArgs,
        CopyOnWriteArraySet(),
        CopyOnWriteArraySet()
    )

    // Both adapters are built once, at construction, from the same set objects that the register
    // and unregister methods change.
    private val connectionCallbackAdapter = SimpleConnectionCallbackAdapter(connectionCallbackListeners)
    private val installationCallbackAdapter = SimpleInstallationCallbackAdapter(installationCallbackListeners)

    override val name: String
        get() = "Playstore"

    override val tag: String
        get() = "Playstore"

    // Returns the arguments given at construction, unchanged.
    override val arguments: Arguments
        get() = clientArgs

    // The constraints are ignored. Only the installer-on-device query gives true, and it does so
    // without checking the device; any other query gives RESULT_NONE.
    override suspend fun getState(query: Query, constraints: QueryConstraints?): Result {
        when (query) {
            Query.QUERY_INSTALLER_ON_DEVICE -> return Result.RESULT_TRUE
            else -> return Result.RESULT_NONE;
        }
    }

    // Ignores its arguments and, on the calling thread, sends connected and then authenticated to
    // the connection listeners.
    override fun connect(context: Context, constraints: ConnectionConstraints) {
        onInstallServiceConnected()
        onInstallServiceClientAuthenticated()
    }

    override fun cancel(packageName: String) {
    }

    override fun disconnect(context: Context) {
    }

    override fun install(requests: List<InstallRequest>) {
        if (requests.size != 1) {
            return
        }
        try {
            val intent =  Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + requests[0].packageName)).apply {
                // Android needs this flag to start an activity from a context that is not an
                // Activity.
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        } catch (exception: ActivityNotFoundException) {
            // If no app handles the market scheme, the same package is opened as an https store
            // page instead. An exception thrown here is not caught.
            val intent =  Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + requests[0].packageName)).apply {
                this.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    override suspend fun openAppFromPackageName(packageName: String, context: Context): Boolean {
        TODO("Not yet implemented")
    }

    override fun registerAttributionCallback(callback: AttributionCallback) {
    }

    override fun registerConnectionCallback(callback: ConnectionCallback) {
        // Adding a callback that is already registered changes nothing.
        connectionCallbackListeners.add(callback)
    }

    override fun registerInstallCallback(callback: InstallationCallback) {
        installationCallbackListeners.add(callback)
    }

    override fun unregisterAllCallbacks() {
        // Attribution callbacks are never stored, so only these two sets are cleared.
        connectionCallbackListeners.clear()
        installationCallbackListeners.clear()
    }

    override fun unregisterAttributionCallback(callback: AttributionCallback) {
    }

    override fun unregisterConnectionCallback(callback: ConnectionCallback) {
        // Removing a callback that was never registered changes nothing.
        connectionCallbackListeners.remove(callback)
    }

    override fun unregisterInstallCallback(callback: InstallationCallback) {
        installationCallbackListeners.remove(callback)
    }

    // This override and the other installation events forward their arguments unchanged to the
    // installation adapter. Nothing in this class raises them itself.
    override fun onDownloadFailed(packageName: String, resultCode: Int, resultMessage: String) {
        installationCallbackAdapter.onDownloadFailed(packageName, resultCode, resultMessage)
    }

    override fun onDownloadFinished(packageName: String) {
        installationCallbackAdapter.onDownloadFinished(packageName)
    }

    override fun onDownloadProgress(packageName: String, progress: Int) {
        installationCallbackAdapter.onDownloadProgress(packageName, progress)
    }

    override fun onDownloadStarted(packageName: String) {
        installationCallbackAdapter.onDownloadStarted(packageName)
    }

    override fun onInstallFailed(packageName: String, resultCode: Int, resultMessage: String) {
        installationCallbackAdapter.onInstallFailed(packageName, resultCode, resultMessage)
    }

    override fun onInstallFinished(packageName: String) {
        installationCallbackAdapter.onInstallFinished(packageName)
    }

    // connect calls this second, right after onInstallServiceConnected.
    override fun onInstallServiceClientAuthenticated() {
        connectionCallbackAdapter.onInstallServiceClientAuthenticated()
    }

    override fun onInstallServiceClientAuthenticationFailed(reason: String?) {
        connectionCallbackAdapter.onInstallServiceClientAuthenticationFailed(reason)
    }

    // connect calls this first.
    override fun onInstallServiceConnected() {
        connectionCallbackAdapter.onInstallServiceConnected()
    }

    override fun onInstallServiceConnectionFailed(reason: String?) {
        connectionCallbackAdapter.onInstallServiceConnectionFailed(reason)
    }

    // disconnect never calls this, so it only fires when called from outside.
    override fun onInstallServiceDisconnected() {
        connectionCallbackAdapter.onInstallServiceDisconnected()
    }

    override fun onInstallServiceDisconnectionFailed(reason: String?) {
        connectionCallbackAdapter.onInstallServiceDisconnectionFailed(reason)
    }

    override fun onInstallStarted(packageName: String) {
        installationCallbackAdapter.onInstallStarted(packageName)
    }
}
