package com.inmobi.installerprovider

import android.content.Context
import android.util.Log
import com.inmobi.installercontract.interfaces.Arguments
import com.inmobi.installercontract.interfaces.InstallServiceProvider
import com.inmobi.installercontract.interfaces.Query
import com.inmobi.installercontract.interfaces.Result
import com.inmobi.installercontract.model.InstallRequest
import com.inmobi.installerplaystore.PlaystoreInstallerProvider

/**
 * The app's one entry point for installs. [install] goes through the installer given to the
 * builder when that installer reports itself on the device, else through the Play Store.
 */
class InstallerSDK private constructor(
    val installer: InstallServiceProvider?,
    val isDebuggable: Boolean
) {
    private var playstore: PlaystoreInstallerProvider? = null

    private object NoArguments : Arguments

    /** The installer [install] would use now. */
    suspend fun getActiveInstaller(context: Context): InstallServiceProvider {
        val given = installer
        if (given != null &&
            given.getState(Query.QUERY_INSTALLER_ON_DEVICE, null) == Result.RESULT_TRUE
        ) {
            return given
        }
        return playstore ?: PlaystoreInstallerProvider(context.applicationContext, NoArguments)
            .also { playstore = it }
    }

    suspend fun install(context: Context, requests: List<InstallRequest>) {
        val active = getActiveInstaller(context)
        if (isDebuggable) Log.d("InstallerSDK", "${requests.map { it.packageName }} via ${active.name}")
        active.install(requests)
    }

    class Builder {
        private var installer: InstallServiceProvider? = null
        private var debuggable = false

        fun setInstaller(installer: InstallServiceProvider) = apply { this.installer = installer }

        fun setDebuggable(debuggable: Boolean) = apply { this.debuggable = debuggable }

        /** Builds the SDK and makes it the one [getInstance] answers. */
        fun build(): InstallerSDK = InstallerSDK(installer, debuggable).also { instance = it }
    }

    companion object {
        @Volatile
        private var instance: InstallerSDK? = null

        /** The last built SDK, null before the application built one. */
        @JvmStatic
        fun getInstance(): InstallerSDK? = instance
    }
}
