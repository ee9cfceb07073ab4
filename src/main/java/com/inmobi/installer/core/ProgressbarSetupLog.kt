/*
 * Lazily built log message giving the notification id and progress properties for the progress-bar
 * setup step. The string is assembled only when invoke is called.
 */
package com.inmobi.installer.core

import kotlin.jvm.internal.Lambda

class ProgressbarSetupLog(
    val notification: NotificationPayload,
    val progressProperties: ProgressProperties
) : Lambda<String>(0), () -> String {

    override fun invoke(): String {
        return "RichPush_4.7.2_RichPushTimerUtils setupProgressbarComponentsIfRequired(): " +
                "notificationId: ${notification.notificationId}, " +
                "progressProperties: $progressProperties"
    }
}
