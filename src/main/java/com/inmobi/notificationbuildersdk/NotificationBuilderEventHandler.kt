/*
 * Reacts to install events by delegating every InstallationCallback method to an adapter over an
 * empty set, and overriding only onInstallFinished. That override starts an IO coroutine that
 * first awaits the notification post and only then records the analytics event. If the post
 * throws, no event is tracked.
 */
package com.inmobi.notificationbuildersdk

import android.content.Context
import com.inmobi.analyticsprovider.AnalyticsProvider
import com.inmobi.installercontract.helper.SimpleInstallationCallbackAdapter
import com.inmobi.installercontract.interfaces.InstallationCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * On each finished install, posts the app's notification and tracks that it was posted. Other
 * events change nothing.
 */
class NotificationBuilderEventHandler private constructor(
    private val builder: InstallNotificationBuilder,
    private val analyticsProvider: AnalyticsProvider?
) : InstallationCallback by SimpleInstallationCallbackAdapter(emptySet()) {

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the scope, so later installs still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onInstallFinished(packageName: String) {
        scope.launch {
            builder.notifyInstalled(packageName)
            analyticsProvider?.trackEvents("install_notification_posted", hashMapOf("packageName" to packageName))
        }
    }

    companion object {
        /**
         * Each call constructs a new handler with its own scope.
         */
        @JvmStatic
        fun getInstance(
            context: Context,
            builder: InstallNotificationBuilder,
            analyticsProvider: AnalyticsProvider?
        ): NotificationBuilderEventHandler = NotificationBuilderEventHandler(builder, analyticsProvider)
    }
}
