/*
 * Tests the InMobi installer provider in four ways. Broadcasts to InMobiInstallerReceiver become
 * InstallationCallback calls on every registered callback. InstallerSDK.install either opens the
 * Play Store or sends a broadcast to the installer service app. The Play Store provider's
 * connection callbacks stop after they are dropped. PackageUtils.isServiceEnabled is also checked.
 * recorder turns each callback into one string in events, so order and arguments are compared as
 * one list. broadcast idles the main looper after sending, so the receiver has run before the next
 * step.
 */
package com.inmobi.installerinmobi

import android.app.Application
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.inmobi.installer.core.InstallerListener
import com.inmobi.installer.core.utils.Constants
import com.inmobi.installercontract.interfaces.Arguments
import com.inmobi.installercontract.interfaces.ConnectionCallback
import com.inmobi.installercontract.interfaces.InstallationCallback
import com.inmobi.installercontract.model.ConnectionConstraints
import com.inmobi.installercontract.model.InstallAttribution
import com.inmobi.installercontract.model.InstallRequest
import com.inmobi.installerplaystore.PlaystoreInstallerProvider
import com.inmobi.installerprovider.InstallerSDK
import com.inmobi.uiutilmodule.InstallEventHandler
import com.inmobi.utilmodule.commonEntities.FolderAnalyticsCallbacks
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.HashMap

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InstallerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val events = mutableListOf<String>()

    /**
     * Each line has the form "kind package args". The first test's expected list is written in
     * these strings.
     */
    private val recorder = object : InstallationCallback {
        override fun onDownloadStarted(packageName: String) { events += "downloadStarted $packageName" }
        override fun onDownloadProgress(packageName: String, progress: Int) { events += "progress $packageName $progress" }
        override fun onDownloadFinished(packageName: String) { events += "downloaded $packageName" }
        override fun onDownloadFailed(packageName: String, resultCode: Int, resultMessage: String) { events += "downloadFailed $packageName $resultCode $resultMessage" }
        override fun onInstallStarted(packageName: String) { events += "installStarted $packageName" }
        override fun onInstallFinished(packageName: String) { events += "installed $packageName" }
        override fun onInstallFailed(packageName: String, resultCode: Int, resultMessage: String) { events += "installFailed $packageName $resultCode $resultMessage" }
    }

    private fun provider() = InmobiInstallerProvider.initialize(
        app, InmobiInstallerProvider.Constraints("id", "secret"), InstallerListener(app)
    )

    /**
     * Null arguments are left out of the intent entirely, so the receiver sees a missing extra
     * rather than a default value.
     */
    private fun broadcast(type: Int?, status: Int?, pkg: String?, progress: Int? = null, message: String? = null) {
        val intent = Intent(app, InMobiInstallerReceiver::class.java)
        type?.let { intent.putExtra(Constants.Extras.ARG_CALLBACK_TYPE, it) }
        status?.let { intent.putExtra(Constants.Extras.ARG_STATUS_CODE, it) }
        pkg?.let { intent.putExtra(Constants.Extras.ARG_PACKAGE_NAME, it) }
        progress?.let { intent.putExtra(Constants.Extras.ARG_PROGRESS, it) }
        message?.let { intent.putExtra(Constants.Extras.ARG_MESSAGE, it) }
        app.sendBroadcast(intent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun receiverBroadcastsReachEveryInstallCallbackInOrder() {
        val tracked = mutableListOf<String>()
        val analytics = object : FolderAnalyticsCallbacks {
            override fun setUserAttribute(hashMap: HashMap<String, String>) {}
            override fun trackEvents(event: String, params: HashMap<String, String>) { tracked += "$event $params" }
        }
        // The recorder and InstallEventHandler both get every broadcast. InstallEventHandler
        // reports to the analytics object, which fills tracked.
        provider().apply {
            registerInstallCallback(recorder)
            registerInstallCallback(InstallEventHandler.getInstance(app, analytics))
        }
        // Type 0 carries in-progress events and type 1 carries results. Progress 40 gives
        // onDownloadProgress, INSTALL_STARTED gives onInstallStarted, and SUCCESS gives
        // onInstallFinished.
        broadcast(0, Constants.Status.DOWNLOAD_PROGRESS, "a.b", progress = 40)
        broadcast(0, Constants.Status.INSTALL_STARTED, "a.b")
        broadcast(1, Constants.Status.SUCCESS, "a.b")
        // DOWNLOAD_FAILED reaches onDownloadFailed with its code, which the expected list shows as
        // 5. Any other non-success code, such as 7, goes to onInstallFailed.
        broadcast(1, Constants.Status.DOWNLOAD_FAILED, "c.d", message = "no network")
        broadcast(1, 7, "c.d", message = "no space")
        // With no extras at all this still yields onInstallFailed with an empty package, code -1
        // and an empty message: "installFailed  -1 ".
        broadcast(null, null, null)
        // A missing status is -1, not SUCCESS; a missing callback type takes the finish branch.
        broadcast(1, null, "e.f")
        broadcast(null, 7, "e.f")
        // Eight broadcasts give eight events, one each, in the order they were sent.
        assertEquals(
            listOf("progress a.b 40", "installStarted a.b", "installed a.b", "downloadFailed c.d 5 no network",
                "installFailed c.d 7 no space", "installFailed  -1 ", "installFailed e.f -1 ", "installFailed e.f 7 "),
            events
        )
        // tracked also has one entry per broadcast. The third, from SUCCESS, is install_finished
        // with the package as its only parameter.
        assertEquals("install_finished {packageName=a.b}", tracked[2])
        assertEquals(8, tracked.size)

        // Without a provider instance the receiver delivers nothing.
        InmobiInstallerProvider::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        broadcast(1, Constants.Status.SUCCESS, "e.f")
        assertEquals(8, events.size)
    }

    @Test
    fun installGoesToPlayStoreUnlessTheInstallerAppIsOnTheDevice() = runBlocking {
        val sdk = InstallerSDK.Builder().setInstaller(provider()).setDebuggable(false).build()
        val shadowApp = shadowOf(app)
        // No installer service app is on the device yet, so one request opens the market: link. It
        // carries FLAG_ACTIVITY_NEW_TASK because it is started from an application context.
        sdk.install(app, listOf(InstallRequest("a.b")))
        val market = shadowApp.nextStartedActivity
        assertEquals("market://details?id=a.b", market.dataString)
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, market.flags)

        // Nothing handles market: links: the https page opens instead.
        val web = Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=a.b"))
        // With checkActivities on, Robolectric throws for an intent that nothing resolves. Only
        // the https page has a resolver, so install must fall back to it.
        shadowOf(app.packageManager).addResolveInfoForIntent(web, ResolveInfo())
        shadowApp.checkActivities(true)
        sdk.install(app, listOf(InstallRequest("a.b")))
        assertEquals(web.data, shadowApp.nextStartedActivity.data)

        // A list of two requests starts no activity at all.
        sdk.install(app, listOf(InstallRequest("a.b"), InstallRequest("c.d")))
        assertNull(shadowApp.nextStartedActivity)

        // Once the installer service package is installed, install sends a broadcast to that
        // package instead of opening a page. The broadcast carries the package name and the
        // attribution parcelable.
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = Constants.INSTALLER_SERVICE_PACKAGE })
        val attribution = InstallAttribution("folder", "binge")
        sdk.install(app, listOf(InstallRequest("a.b", attribution)))
        assertNull(shadowApp.nextStartedActivity)
        // broadcastIntents keeps every broadcast from the test, so last() is the one just sent.
        val sent = shadowApp.broadcastIntents.last()
        assertEquals(Constants.INSTALLER_SERVICE_PACKAGE, sent.`package`)
        assertEquals("a.b", sent.getStringExtra(Constants.Extras.ARG_PACKAGE_NAME))
        assertEquals(attribution, sent.getParcelableExtra<InstallAttribution>(Constants.Extras.ARG_ATTRIBUTION))
    }

    @Test
    fun playStoreProviderStopsForwardingConnectionEventsOnceAllCallbacksAreDropped() {
        val seen = mutableListOf<String>()
        val listener = object : ConnectionCallback {
            override fun onInstallServiceConnected() { seen += "connected" }
            override fun onInstallServiceClientAuthenticated() { seen += "authenticated" }
            override fun onInstallServiceConnectionFailed(reason: String?) {}
            override fun onInstallServiceClientAuthenticationFailed(reason: String?) {}
            override fun onInstallServiceDisconnected() {}
            override fun onInstallServiceDisconnectionFailed(reason: String?) {}
        }
        // With no real service, connect reports connected and then authenticated at once. After
        // unregisterAllCallbacks, a second connect reaches no listener and seen stays at two.
        val playstore = PlaystoreInstallerProvider(app, object : Arguments {})
        playstore.registerConnectionCallback(listener)
        playstore.connect(app, ConnectionConstraints())
        assertEquals(listOf("connected", "authenticated"), seen)
        playstore.unregisterAllCallbacks()
        playstore.connect(app, ConnectionConstraints())
        assertEquals(2, seen.size)
    }

    @Test
    fun isServiceEnabledAnswersForManifestServicesOnly() {
        // Only a service the app declares returns true: the retry job passes and the made-up class
        // name does not.
        assertTrue(PackageUtils.isServiceEnabled(app, "com.velvetro.dspluginsdk.schedule.DsScheduleRetryJob"))
        assertFalse(PackageUtils.isServiceEnabled(app, "com.example.NoSuchService"))
    }
}
