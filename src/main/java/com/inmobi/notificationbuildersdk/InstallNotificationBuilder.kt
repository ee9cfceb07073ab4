/*
 * Builds and posts one notification per installed package. notifyInstalled makes sure the channel
 * exists, picks a launch intent, and resolves a display name through appName, which may query
 * RecommendationRepo and so is suspend. It then posts with the hash of the package name as both
 * the notification id and the PendingIntent request code.
 */
package com.inmobi.notificationbuildersdk

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.inmobi.installer.core.NotificationConfig
import com.inmobi.recommendationRepo.model.domain.repository.RecommendationRepo
import com.syraren.vz.R

/**
 * Posts the notification of an installed app: its name, the configured small icon, and a tap
 * that opens the app.
 */
class InstallNotificationBuilder(
    context: Context,
    private val config: NotificationConfig,
    private val repo: RecommendationRepo
) {
    private val context: Context = context.applicationContext

    /** The app's label when the system knows it, else its recommended title, else the package. */
    private suspend fun appName(packageName: String): String {
        val pm = context.packageManager
        // runCatching turns the lookup failure for an unknown package into null. A repo miss or a
        // null title then falls back to the raw package name.
        return runCatching { pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString() }
            .getOrNull() ?: repo.getApp(packageName)?.title ?: packageName
    }

    suspend fun notifyInstalled(packageName: String) {
        val manager = NotificationManagerCompat.from(context)
        // Creating a channel that already exists does not reset the user's settings for it, so
        // this runs before every post.
        manager.createNotificationChannel(
            NotificationChannelCompat.Builder(CHANNEL_ID, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(context.getString(R.string.install_notification_channel)).build()
        )
        // When the package has no launch intent, this falls back to an intent for its
        // MAIN/LAUNCHER entry.
        val open = context.packageManager.getLaunchIntentForPackage(packageName)
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName)
        val name = appName(packageName)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(config.iconId)
            .setContentTitle(name)
            .setContentText(context.getString(R.string.install_notification_text, name))
            .setContentIntent(
                PendingIntent.getActivity(
                    context, packageName.hashCode(), open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            .setAutoCancel(true)
            .build()
        // Uses the same hash as the request code, so a second notice for one package replaces the
        // first, and FLAG_UPDATE_CURRENT refreshes its intent.
        manager.notify(packageName.hashCode(), notification)
    }

    companion object {
        /**
         * Changing this id creates a separate channel; user settings stay on the old one.
         */
        const val CHANNEL_ID = "app_installs"
    }
}
