/*
 * Runs RecommendationRepoImpl against a local RecommendationServer stub that serves a catalog
 * file. The repo's base URL is pointed at the stub through a system property, set when the test
 * object is built and cleared after each test. With CLOUD_IF_NOT_IN_DB, data fetched once is read
 * from the store even after the server stops. A category disappears once all its apps are marked
 * installed. A SUCCESS install broadcast removes the app from its category, posts a notification
 * and tracks one analytics event.
 */
package com.inmobi.recommendationRepo

import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.inmobi.analyticsprovider.AnalyticsProvider
import com.inmobi.appopenmodule.AppInstallStateHandler
import com.inmobi.installer.core.InstallerListener
import com.inmobi.installer.core.NotificationConfig
import com.inmobi.installer.core.utils.Constants
import com.inmobi.installerinmobi.InMobiInstallerReceiver
import com.inmobi.installerinmobi.InmobiInstallerProvider
import com.inmobi.notificationbuildersdk.NotificationBuilderEventHandler
import com.inmobi.notificationbuildersdk.NotificationBuilderUtility
import com.inmobi.recommendationRepo.model.data.db.CachePolicy.Type.CLOUD_IF_NOT_IN_DB
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl
import com.inmobi.utilmodule.commonEntities.FolderAnalyticsCallbacks
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.PackagesSdkUrl
import com.inmobi.utilmodule.commonEntities.RecommendedSdkUrl
import com.syraren.vz.R
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.recommendation.RecommendationServer
import java.io.IOException
import java.nio.file.Path
import java.util.Collections
import java.util.HashMap

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RecommendationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Port 0 lets the system pick a free port, which init reads back from server.address.
     */
    private val server = RecommendationServer.start(0, Path.of(RecommendationServer.DEFAULT_CATALOG))
    private val urls = RecommendedSdkUrl("https://sta.example/v1/", "https://prod.example/v1/")

    init {
        // This is set in init, so it is in place before any repo() call builds the repo.
        System.setProperty(RecommendationRepoImpl.BASE_URL_PROPERTY, "http://localhost:${server.address.port}/apps/engine/v1/")
    }

    /**
     * Each call builds a new repo. Later steps depend on separate instances seeing the same stored
     * data.
     */
    private fun repo() = RecommendationRepoImpl.build(app, urls, "", false, FolderCategory.UNDEFINED, false, appFlavour = "")

    @After
    fun stop() {
        server.stop(0)
        System.clearProperty(RecommendationRepoImpl.BASE_URL_PROPERTY)
    }

    @Test
    fun categoriesAndAppsComeFromTheServiceOnceThenFromTheStore() = runBlocking {
        val repo = repo()
        val names = listOf("fashion", "electronics", "groceries")
        // The first call fetches from the server and stores three categories in the order served.
        assertEquals(names, repo.getCategoriesWithNonZeroApps(CLOUD_IF_NOT_IN_DB).map { it.name })
        val fashion = repo.getAppsByCategory("fashion", CLOUD_IF_NOT_IN_DB)
        assertEquals(listOf("StyleHub", "Threadline", "SneakerBox", "Ethnic Wear"), fashion.map { it.title })
        assertEquals(3, fashion[0].screenshots.size)

        // After the server stops, a new repo answers fashion from the store. Groceries was never
        // fetched, so it still needs the network and fails with IOException.
        server.stop(0)
        val again = repo()
        assertEquals(names, again.getCategoriesWithNonZeroApps(CLOUD_IF_NOT_IN_DB).map { it.name })
        assertEquals(fashion, again.getAppsByCategory("fashion", CLOUD_IF_NOT_IN_DB))
        assertThrows(IOException::class.java) { runBlocking { again.getAppsByCategory("groceries", CLOUD_IF_NOT_IN_DB) } }
        // assertThrows returns the exception, so without Unit the runBlocking body, and the test
        // method, would return that instead of Unit.
        Unit
    }

    @Test
    fun categoryLeavesOnceAllItsAppsAreInstalled() = runBlocking {
        val repo = repo()
        repo.getCategoriesWithNonZeroApps(CLOUD_IF_NOT_IN_DB)
        val groceries = repo.getAppsByCategory("groceries", CLOUD_IF_NOT_IN_DB)
        // Installing all but the first groceries app still leaves three categories. Installing the
        // last one removes groceries, leaving fashion and electronics in order.
        groceries.drop(1).forEach { repo.markAppInstalled(it.packageName) }
        assertEquals(3, repo.getCategoriesWithNonZeroApps(CLOUD_IF_NOT_IN_DB).size)
        repo.markAppInstalled(groceries[0].packageName)
        assertEquals(listOf("fashion", "electronics"), repo.getCategoriesWithNonZeroApps(CLOUD_IF_NOT_IN_DB).map { it.name })
    }

    @Test
    fun finishedInstallDropsTheAppAndPostsItsNotification() = runBlocking {
        val repo = repo()
        assertEquals("com.example.stylehub", repo.getAppsByCategory("fashion", CLOUD_IF_NOT_IN_DB)[0].packageName)
        // Synchronized, as trackEvents may be called off the test thread while the wait loop below
        // reads the list.
        val tracked = Collections.synchronizedList(mutableListOf<String>())
        AnalyticsProvider.Builder(app, object : FolderAnalyticsCallbacks {
            override fun setUserAttribute(hashMap: HashMap<String, String>) {}
            override fun trackEvents(event: String, params: HashMap<String, String>) { tracked += "$event $params" }
        }).build()
        val config = NotificationConfig(PackagesSdkUrl("https://sta.example/", "https://prod.example/"), urls, R.drawable.ic_small_notification)
        // AppInstallStateHandler gets its own repo() instance, yet the removal shows in repo
        // because both read the same store.
        InmobiInstallerProvider.initialize(app, InmobiInstallerProvider.Constraints("id", "secret"), InstallerListener(app)).apply {
            registerInstallCallback(AppInstallStateHandler.getInstance(app, repo()))
            registerInstallCallback(
                NotificationBuilderEventHandler.getInstance(app, NotificationBuilderUtility.getNotificationBuilder(app, config), AnalyticsProvider.getInstance())
            )
        }
        // Callback type 1 with SUCCESS is the finished-install result, as in InstallerTest.
        app.sendBroadcast(
            Intent(app, InMobiInstallerReceiver::class.java).putExtra(Constants.Extras.ARG_CALLBACK_TYPE, 1)
                .putExtra(Constants.Extras.ARG_STATUS_CODE, Constants.Status.SUCCESS)
                .putExtra(Constants.Extras.ARG_PACKAGE_NAME, "com.example.stylehub")
        )
        shadowOf(Looper.getMainLooper()).idle()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Up to 101 checks 50 ms apart, about five seconds, until the event is tracked and fashion
        // is down to three apps. The loop ends quietly, and the assertions below report any
        // timeout.
        for (i in 0..100) {
            if (tracked.isNotEmpty() && repo.getAppsByCategory("fashion", CLOUD_IF_NOT_IN_DB).size == 3) break
            Thread.sleep(50)
        }
        // StyleHub led the list and was removed, so Threadline now comes first.
        assertEquals("Threadline", repo.getAppsByCategory("fashion", CLOUD_IF_NOT_IN_DB)[0].title)
        assertEquals(listOf("install_notification_posted {packageName=com.example.stylehub}"), tracked)
        // single() fails unless exactly one notification was posted. Its title comes from the
        // catalog and its small icon from config.
        val posted = notifications.allNotifications.single()
        assertEquals(R.drawable.ic_small_notification, posted.smallIcon.resId)
        assertEquals("StyleHub", posted.extras.getString(Notification.EXTRA_TITLE))
        assertTrue(posted.contentIntent != null)
    }
}
