package com.inmobi.uiutilmodule.installer

import android.content.Context
import com.inmobi.installercontract.model.ConnectionConstraints
import com.inmobi.installerprovider.InstallerSDK

/**
 * Connects the installer of [InstallerSDK] to its service; it reports the outcome to its
 * connection callbacks.
 */
class InstallerConnectionManager private constructor(private val context: Context) {

    fun register() {
        InstallerSDK.getInstance()?.installer?.connect(context, ConnectionConstraints())
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context): InstallerConnectionManager =
            InstallerConnectionManager(context.applicationContext)
    }
}
