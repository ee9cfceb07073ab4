package com.inmobi.installer.core.utils

/**
 * The protocol between this app and the installer service app: its package, the actions this app
 * sends it, the extras of both directions and the status codes it reports back to
 * InMobiInstallerReceiver.
 */
object Constants {
    const val INSTALLER_SERVICE_PACKAGE = "com.inmobi.installerservice"
    const val ACTION_INSTALL = "com.inmobi.installerservice.action.INSTALL"
    const val ACTION_CANCEL = "com.inmobi.installerservice.action.CANCEL"

    object Extras {
        const val ARG_CALLBACK_TYPE = "callback_type"
        const val ARG_STATUS_CODE = "status_code"
        const val ARG_PACKAGE_NAME = "package_name"
        const val ARG_PROGRESS = "progress"
        const val ARG_MESSAGE = "message"
        const val ARG_ATTRIBUTION = "attribution"
        const val ARG_CLIENT_ID = "client_id"
        const val ARG_CLIENT_SECRET = "client_secret"
        const val ARG_CALLER_PACKAGE = "caller_package"
    }

    /** Callback type 0 carries one of the progress codes, any other type a finish code. */
    object Status {
        const val DOWNLOAD_STARTED = 1
        const val DOWNLOAD_PROGRESS = 2
        const val DOWNLOAD_FINISHED = 3
        const val INSTALL_STARTED = 4
        const val SUCCESS = 0
        const val DOWNLOAD_FAILED = 5
    }
}
