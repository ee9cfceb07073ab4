/*
 * Receives installer callback broadcasts and turns their extras into calls on the shared
 * InmobiInstallerProvider instance. Each broadcast becomes either a progress event or a finish
 * event. Missing values become -1 or an empty string.
 */
package com.inmobi.installerinmobi

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.inmobi.installer.core.utils.Constants

class InMobiInstallerReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // Gives null when the intent has no extras; otherwise each entry is rendered as key=value
        // inside braces.
        fun Intent.safeDump() = extras?.keySet()?.joinToString(prefix = "{", postfix = "}") { key ->
            "$key=${extras!![key]}"
        }

        // Textual dump of all extras; the result is not used further
        intent?.safeDump()

        // A null intent, missing extras or missing key all give -1, so such broadcasts are sent to
        // onFinish.
        val callbackType = intent?.extras?.getInt(Constants.Extras.ARG_CALLBACK_TYPE, -1) ?: -1
        // Callback type 0 reports progress, any other type reports the end
        if (callbackType == 0) {
            // onProgress takes the status code first, then the package name, then progress.
            // Nothing happens while the provider instance is null.
            InmobiInstallerProvider.instance?.onProgress(
                intent?.extras?.getInt(Constants.Extras.ARG_STATUS_CODE, -1) ?: -1,
                intent?.extras?.getString(Constants.Extras.ARG_PACKAGE_NAME) ?: "",
                intent?.extras?.getInt(Constants.Extras.ARG_PROGRESS, -1) ?: -1
            )
        } else {
            // onFinish takes the package name first, then the status code and message, unlike the
            // order in onProgress.
            InmobiInstallerProvider.instance?.onFinish(
                intent?.extras?.getString(Constants.Extras.ARG_PACKAGE_NAME) ?: "",
                intent?.extras?.getInt(Constants.Extras.ARG_STATUS_CODE, -1) ?: -1,
                intent?.extras?.getString(Constants.Extras.ARG_MESSAGE) ?: ""
            )
        }
    }
}
