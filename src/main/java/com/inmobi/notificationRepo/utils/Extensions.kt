/*
 * Context helpers for a notification listener service. They enable or disable its component, build
 * and open the system screens where the user grants listener access or changes an app's
 * notification settings, and check whether access is granted by reading the secure setting. The
 * helpers share no state and need no call order.
 */
package com.inmobi.notificationRepo.utils

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.provider.Settings

fun Context.enableService(enabled: Boolean, serviceClass: Class<*>) {
    val componentName = ComponentName(this, serviceClass)
    val packageManager = this.packageManager
    // DONT_KILL_APP keeps the process running when the state changes, and the setting persists
    // across restarts.
    packageManager.setComponentEnabledSetting(
        componentName,
        if (enabled) PackageManager.COMPONENT_ENABLED_STATE_ENABLED else PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
        PackageManager.DONT_KILL_APP
    )
}

fun Context.getSettingsIntentForNotificationAccess(serviceClass: Class<*>): Intent {
    // R is API 30, the first level with a per-listener detail screen.
    val intent: Intent = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
        // For API 29 and below
        Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS)
    } else {
        // For API 30 and above
        Intent(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS).apply {
            // The detail screen takes the flattened "package/class" name to open this service's
            // page directly.
            putExtra(
                Settings.EXTRA_NOTIFICATION_LISTENER_COMPONENT_NAME,
                ComponentName(this@getSettingsIntentForNotificationAccess, serviceClass).flattenToString()
            )
        }
    }
    return intent
}

fun Context.isNotificationAccessEnabled(applicationId: String): Boolean {
    return try {
        val enabledListeners = Settings.Secure.getString(
            contentResolver,
            "enabled_notification_listeners"
        )
        // The setting is a colon-separated list of "package/class" names, so
        // "com.x/com.x.Svc:com.y/com.y.L" matches applicationId "com.x".
        enabledListeners != null && enabledListeners.contains("$applicationId/")
    } catch (e: Exception) {
        e.printStackTrace()
        // Any exception, such as a SecurityException, is reported as access not enabled.
        false
    }
}

fun Context.openAppNotificationSettings(packageName: String) {
    try {
        val intent = Intent().apply {
            // This action and extra are the literal values of ACTION_APP_NOTIFICATION_SETTINGS and
            // EXTRA_APP_PACKAGE.
            action = "android.settings.APP_NOTIFICATION_SETTINGS"
            putExtra("android.provider.extra.APP_PACKAGE", packageName)
        }
        startActivity(intent)
    } catch (e: Exception) {
        // Failure, such as no activity handling the intent, is only printed.
        e.printStackTrace()
    }
}

fun Context.askPermission() {
    // Unlike openAppNotificationSettings, this has no catch, so an ActivityNotFoundException
    // reaches the caller.
    this.startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
}
