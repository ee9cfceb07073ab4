/*
 * Checks the notification-access extension functions on a Robolectric activity. enableService
 * toggles a listener component's enabled state. getSettingsIntentForNotificationAccess targets
 * that component's listener-detail settings screen. isNotificationAccessEnabled reads the enabled
 * listeners setting, and openAppNotificationSettings starts the per-app settings screen.
 */
package com.inmobi.notificationRepo.utils

import android.app.Activity
import android.content.ComponentName
import android.content.pm.PackageManager
import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {
    /**
     * An empty listener subclass gives the extensions a component to name. It is never bound here.
     */
    class Listener : android.service.notification.NotificationListenerService()

    @Test
    fun notificationAccessHelpers() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val component = ComponentName(activity, Listener::class.java)
        activity.enableService(false, Listener::class.java)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.packageManager.getComponentEnabledSetting(component))
        activity.enableService(true, Listener::class.java)
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, activity.packageManager.getComponentEnabledSetting(component))

        val intent = activity.getSettingsIntentForNotificationAccess(Listener::class.java)
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_DETAIL_SETTINGS, intent.action)
        assertEquals(component.flattenToString(), intent.getStringExtra(Settings.EXTRA_NOTIFICATION_LISTENER_COMPONENT_NAME))

        assertFalse(activity.isNotificationAccessEnabled("com.app"))
        /**
         * The setting holds flattened component names. com.app does not match
         * com.app.x/com.app.x.L, so the check is not a plain prefix match on the entry.
         */
        Settings.Secure.putString(activity.contentResolver, "enabled_notification_listeners", "com.app.x/com.app.x.L")
        assertFalse(activity.isNotificationAccessEnabled("com.app"))
        assertTrue(activity.isNotificationAccessEnabled("com.app.x"))

        activity.openAppNotificationSettings("com.app.x")
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, started.action)
        assertEquals("com.app.x", started.getStringExtra(Settings.EXTRA_APP_PACKAGE))
    }
}
