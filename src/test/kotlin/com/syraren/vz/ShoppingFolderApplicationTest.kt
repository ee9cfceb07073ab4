/*
 * Checks what ShoppingFolderApplication.onCreate does: the preferences move, the folder property
 * seeded by network country, and the SDKs it builds. restartIn changes the country
 * TelephonyManager reports and calls onCreate again on the same application, so repeated starts
 * can be compared. The second test reports a finished install through the installer. It then waits
 * for the tracked events to appear in the DataStore log files, and for the one notification
 * posted.
 */
package com.syraren.vz

import android.app.NotificationManager
import android.content.Context
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.inmobi.installer.core.ShoppingFstConfig
import com.inmobi.installer.core.utils.Constants
import com.inmobi.installerinmobi.InmobiInstallerProvider
import com.inmobi.installerprovider.InstallerSDK
import com.inmobi.shareduifullscreentakeover.builder.SharedFstBuilder
import com.inmobi.uiFolderHomeModule.FoldersSDK
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.FolderProps
import com.inmobi.utilmodule.corepreference.CoreSdkPreferences
import com.velvetro.dspluginsdk.util.DataStoreFile
import com.velvetro.dspluginsdk.util.DataStoreFileReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShoppingFolderApplicationTest {
    private val app: ShoppingFolderApplication = ApplicationProvider.getApplicationContext()

    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    private fun restartIn(country: String) {
        // Robolectric already ran onCreate once when it created the application; this runs it
        // again with the new country.
        shadowOf(app.getSystemService(TelephonyManager::class.java)).setNetworkCountryIso(country)
        app.onCreate()
    }

    @Test
    fun startMovesScalarKeysAndSeedsTheFolderPropertyOnce() {
        // Six types are stored in the old file, and only the five scalar ones are expected to
        // move.
        prefs("FOLDER_CoreModuleSharedPreferences").edit().putBoolean("b", true).putString("s", "x")
            .putInt("i", 3).putLong("l", 4L).putFloat("f", 1.5f).putStringSet("set", setOf("a")).commit()
        // The new file is cleared so that both the moved keys and the seeding start from empty.
        prefs("Shopping_FOLDER_CoreModuleSharedPreferences").edit().clear().commit()

        restartIn("in")
        val moved = prefs("Shopping_FOLDER_CoreModuleSharedPreferences").all
        // Moved values keep their types, so Int 3 and Long 4 are compared as such.
        assertEquals(listOf(true, "x", 3, 4L, 1.5f), listOf("b", "s", "i", "l", "f").map { moved[it] })
        // The string set stays behind and is the only key left in the old file.
        assertEquals(mapOf("set" to setOf("a")), prefs("FOLDER_CoreModuleSharedPreferences").all)
        val seeded = FolderProps("Moto_IN_Shopping", "Shopping")
        assertEquals(seeded, CoreSdkPreferences.getPreferences(app).getFolderProperty(FolderCategory.Shopping))

        // A second start in another country leaves the seeded property as it was.
        restartIn("us")
        assertEquals(seeded, CoreSdkPreferences.getPreferences(app).getFolderProperty(FolderCategory.Shopping))
        // Clearing the new file removes the seeded property, so the next start seeds it again, now
        // with the us value.
        prefs("Shopping_FOLDER_CoreModuleSharedPreferences").edit().clear().commit()
        restartIn("us")
        assertEquals(FolderProps("Moto_Universal_Shopping", "Shopping"), CoreSdkPreferences.getPreferences(app).getFolderProperty(FolderCategory.Shopping))
    }

    @Test
    fun startBuildsTheSdksAndTheInstallerReachesItsCallbacks() {
        // These checks rely on the onCreate Robolectric ran when it created the application.
        val installer = InmobiInstallerProvider.instance!!
        assertSame(installer, InstallerSDK.getInstance()!!.installer)
        assertSame(app.folderBuildParamsProvider, FoldersSDK.instance!!.provider)
        assertTrue(SharedFstBuilder.sharedFstInterface is ShoppingFstConfig)
        assertTrue(FirebaseApp.getApps(app).isNotEmpty())

        // Finishing with SUCCESS is what drives the install and notification events checked below.
        installer.onFinish("com.example.stylehub", Constants.Status.SUCCESS, "")
        // InstallEventHandler, then NotificationBuilderEventHandler (from a background thread, after
        // posting) track through the app's analytics callbacks into the DataStore log.
        val logs = { app.filesDir.listFiles()!!.filter { it.name.startsWith(DataStoreFile.LOG_FILE_PREFIX) } }
        val tracked = { logs().flatMap { DataStoreFileReader.getEventsFromLogFile(it) }.map { it.eventName } }
        val expected = listOf("install_finished", "install_notification_posted")
        // idleUntil does not fail on timeout, so the condition is asserted again after it.
        idleUntil { tracked().containsAll(expected) }
        assertTrue(tracked().containsAll(expected))
        // single() also checks that exactly one notification was posted.
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(R.drawable.ic_small_notification, notification.smallIcon.resId)
        // DataStoreSync keeps writing to its open log for the process: the next test starts a new one.
        logs().forEach { it.delete() }
    }
}
