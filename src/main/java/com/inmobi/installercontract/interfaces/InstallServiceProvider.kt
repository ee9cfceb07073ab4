/*
 * Every installer implements this contract. getState answers a Query, connect and disconnect
 * manage the service link, install and cancel act on packages, and register/unregister pairs
 * manage three listener kinds. getState and openAppFromPackageName are suspend functions, so
 * callers need a coroutine.
 */
package com.inmobi.installercontract.interfaces

import android.content.Context
import com.inmobi.installercontract.model.ConnectionConstraints
import com.inmobi.installercontract.model.InstallRequest
import com.inmobi.installercontract.model.QueryConstraints

/**
 * An installer: a service that downloads and installs apps and reports their progress.
 */
interface InstallServiceProvider {
    val name: String
    val tag: String
    val arguments: Arguments

    /**
     * InstallerSDK calls this with QUERY_INSTALLER_ON_DEVICE and null constraints to decide
     * whether to use this installer or the Play Store.
     */
    suspend fun getState(query: Query, constraints: QueryConstraints?): Result
    fun connect(context: Context, constraints: ConnectionConstraints)
    fun disconnect(context: Context)
    fun install(requests: List<InstallRequest>)
    fun cancel(packageName: String)
    suspend fun openAppFromPackageName(packageName: String, context: Context): Boolean

    fun registerAttributionCallback(callback: AttributionCallback)
    fun unregisterAttributionCallback(callback: AttributionCallback)
    fun registerConnectionCallback(callback: ConnectionCallback)
    fun unregisterConnectionCallback(callback: ConnectionCallback)
    fun registerInstallCallback(callback: InstallationCallback)
    fun unregisterInstallCallback(callback: InstallationCallback)
    fun unregisterAllCallbacks()
}
