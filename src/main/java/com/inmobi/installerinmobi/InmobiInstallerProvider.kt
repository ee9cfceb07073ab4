/*
 * Implements InstallServiceProvider against a separate installer service app. Outgoing work is one
 * broadcast per request, addressed to that package and carrying the client credentials and the
 * caller's package. Incoming results arrive as onProgress and onFinish calls, which map status
 * codes to InstallationCallback events. Listeners sit in copy-on-write sets wrapped by fan-out
 * adapters, so registrations can change while events are being delivered. Instances come only from
 * initialize.
 */
package com.inmobi.installerinmobi

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import com.inmobi.installer.core.utils.Constants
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
 * Installs through the InMobi installer service app ([Constants.INSTALLER_SERVICE_PACKAGE]). Requests
 * reach it as broadcasts; it answers with broadcasts to InMobiInstallerReceiver, which hands them
 * to [instance].
 */
class InmobiInstallerProvider private constructor(
    context: Context,
    private val constraints: Constraints
) : InstallServiceProvider {

    /**
     * The client credentials, returned as arguments and copied into every outgoing intent by
     * serviceIntent.
     */
    class Constraints(val clientId: String, val clientSecret: String) : Arguments

    /**
     * Keeping the application context rather than the caller's keeps a passed activity from being
     * retained by this long-lived provider.
     */
    private val context: Context = context.applicationContext
    /**
     * Being sets, these ignore duplicate registrations. Copy-on-write lets add or remove run while
     * an adapter is iterating.
     */
    private val connectionListeners = CopyOnWriteArraySet<ConnectionCallback>()
    private val installListeners = CopyOnWriteArraySet<InstallationCallback>()
    /**
     * The adapters wrap these same sets, so registration changes reach later events without
     * rebuilding the adapters.
     */
    private val connectionCallbacks = SimpleConnectionCallbackAdapter(connectionListeners)
    private val installCallbacks = SimpleInstallationCallbackAdapter(installListeners)

    override val name: String
        get() = "InMobi"

    override val tag: String
        get() = "InMobi"

    override val arguments: Arguments
        get() = constraints

    /**
     * A presence test: getPackageInfo throws NameNotFoundException for an unknown package, which
     * becomes false. The returned info is discarded.
     */
    private fun isInstallerOnDevice() = try {
        context.packageManager.getPackageInfo(Constants.INSTALLER_SERVICE_PACKAGE, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /**
     * The when needs no else because Query has one value. Adding another value makes this fail to
     * compile until it is handled.
     */
    override suspend fun getState(query: Query, constraints: QueryConstraints?): Result =
        when (query) {
            Query.QUERY_INSTALLER_ON_DEVICE ->
                if (isInstallerOnDevice()) Result.RESULT_TRUE else Result.RESULT_FALSE
        }

    // The service app authenticates the client credentials sent with each request, so being on
    // the device is all a connection needs.
    override fun connect(context: Context, constraints: ConnectionConstraints) {
        // Connected and then authenticated are reported back to back, in that order. When the app
        // is absent, only the failure event fires, with a fixed reason.
        if (isInstallerOnDevice()) {
            connectionCallbacks.onInstallServiceConnected()
            connectionCallbacks.onInstallServiceClientAuthenticated()
        } else {
            connectionCallbacks.onInstallServiceConnectionFailed("installer service app not installed")
        }
    }

    override fun disconnect(context: Context) {
        // No connection state is held, so this only notifies listeners. It fires even if connect
        // had failed.
        connectionCallbacks.onInstallServiceDisconnected()
    }

    /**
     * setPackage makes the broadcast explicit, so only the service app receives it. Every request
     * carries the target package, both credentials and this app's package name.
     */
    private fun serviceIntent(action: String, packageName: String) = Intent(action)
        .setPackage(Constants.INSTALLER_SERVICE_PACKAGE)
        .putExtra(Constants.Extras.ARG_PACKAGE_NAME, packageName)
        .putExtra(Constants.Extras.ARG_CLIENT_ID, constraints.clientId)
        .putExtra(Constants.Extras.ARG_CLIENT_SECRET, constraints.clientSecret)
        .putExtra(Constants.Extras.ARG_CALLER_PACKAGE, context.packageName)

    /**
     * Sends one broadcast per request, in list order; an empty list sends nothing. The attribution
     * extra is null when the request has none.
     */
    override fun install(requests: List<InstallRequest>) {
        requests.forEach {
            context.sendBroadcast(
                serviceIntent(Constants.ACTION_INSTALL, it.packageName)
                    .putExtra(Constants.Extras.ARG_ATTRIBUTION, it.attribution)
            )
        }
    }

    /**
     * Differs from install only in its action; the credentials and caller package are the same.
     */
    override fun cancel(packageName: String) {
        context.sendBroadcast(serviceIntent(Constants.ACTION_CANCEL, packageName))
    }

    /**
     * Uses the context passed in, not the stored one. Returns false when the package has no launch
     * intent. FLAG_ACTIVITY_NEW_TASK is added because the context need not be an activity.
     */
    override suspend fun openAppFromPackageName(packageName: String, context: Context): Boolean {
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        return true
    }

    /** A progress broadcast: [status] is one of the progress codes of [Constants.Status]. */
    fun onProgress(status: Int, packageName: String, progress: Int) {
        // SUCCESS (0), DOWNLOAD_FAILED (5) and unknown codes match no branch and produce no event.
        // progress is passed on only with DOWNLOAD_PROGRESS.
        when (status) {
            Constants.Status.DOWNLOAD_STARTED -> installCallbacks.onDownloadStarted(packageName)
            Constants.Status.DOWNLOAD_PROGRESS -> installCallbacks.onDownloadProgress(packageName, progress)
            Constants.Status.DOWNLOAD_FINISHED -> installCallbacks.onDownloadFinished(packageName)
            Constants.Status.INSTALL_STARTED -> installCallbacks.onInstallStarted(packageName)
        }
    }

    /** A finish broadcast: SUCCESS means installed, every other [status] a failure. */
    fun onFinish(packageName: String, status: Int, message: String) {
        // The status itself becomes resultCode. For example, 5 gives onDownloadFailed(pkg, 5,
        // message), and 7 gives onInstallFailed(pkg, 7, message).
        when (status) {
            Constants.Status.SUCCESS -> installCallbacks.onInstallFinished(packageName)
            Constants.Status.DOWNLOAD_FAILED -> installCallbacks.onDownloadFailed(packageName, status, message)
            else -> installCallbacks.onInstallFailed(packageName, status, message)
        }
    }

    // The installer service sends no attribution events.
    override fun registerAttributionCallback(callback: AttributionCallback) {
    }

    override fun unregisterAttributionCallback(callback: AttributionCallback) {
    }

    /**
     * Registering a callback that is already present changes nothing, so it still gets each event
     * once.
     */
    override fun registerConnectionCallback(callback: ConnectionCallback) {
        connectionListeners.add(callback)
    }

    override fun unregisterConnectionCallback(callback: ConnectionCallback) {
        connectionListeners.remove(callback)
    }

    override fun registerInstallCallback(callback: InstallationCallback) {
        installListeners.add(callback)
    }

    override fun unregisterInstallCallback(callback: InstallationCallback) {
        installListeners.remove(callback)
    }

    /**
     * Clears every listener, including the one that initialize registered.
     */
    override fun unregisterAllCallbacks() {
        installListeners.clear()
        connectionListeners.clear()
    }

    companion object {
        /** The provider the last [initialize] created; InMobiInstallerReceiver delivers to it. */
        @Volatile
        var instance: InmobiInstallerProvider? = null
            private set

        /**
         * Each call builds a new provider and replaces instance; an earlier provider is no longer
         * reachable through it. The listener is registered before publishing, so nothing delivered
         * through instance can miss it.
         */
        @JvmStatic
        fun initialize(
            context: Context,
            constraints: Constraints,
            listener: ConnectionCallback
        ): InmobiInstallerProvider =
            InmobiInstallerProvider(context, constraints).also {
                it.registerConnectionCallback(listener)
                instance = it
            }
    }
}
