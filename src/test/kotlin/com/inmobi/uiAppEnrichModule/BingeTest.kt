/*
 * Drives ContainerBingeActivity under Robolectric against a RecommendationServer that is started
 * fresh for each test and handed to RecommendationRepoImpl through a system property. Each test
 * builds the activity from an intent with launch. It then polls with await, because the repository
 * answers on background threads while Robolectric's main looper stays paused. The tests cover
 * paging through a category, switching category and the back stack it builds, the install bottom
 * sheet, and the notification flow that starts one install. The property must be set before
 * launch, and it is cleared in stopService so no later test keeps the address of a server that has
 * been stopped.
 */
package com.inmobi.uiAppEnrichModule

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import androidx.viewpager2.widget.ViewPager2
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl
import com.inmobi.uiAppEnrichModule.binge.ContainerBingeActivity
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stubs.recommendation.RecommendationServer
import java.nio.file.Path
import java.time.Duration

/** The binge and its install menu, against RecommendationServer. */
@RunWith(RobolectricTestRunner::class)
class BingeTest {
    private lateinit var server: HttpServer

    @Before
    fun startService() {
        // Port 0 lets the system pick a free port, and the real port is read back from
        // server.address to build the base URL.
        server = RecommendationServer.start(0, Path.of(RecommendationServer.DEFAULT_CATALOG))
        // The property is set before any activity is built, because it is what points
        // RecommendationRepoImpl at this server; the path after the port is the one the server
        // answers under.
        System.setProperty(RecommendationRepoImpl.BASE_URL_PROPERTY, "http://localhost:${server.address.port}/apps/engine/v1/")
    }

    @After
    fun stopService() {
        System.clearProperty(RecommendationRepoImpl.BASE_URL_PROPERTY)
        // A delay of 0 makes HttpServer close at once, without waiting for exchanges still in
        // progress.
        server.stop(0)
    }

    /**
     * Puts the category into the intent at position 0, and setup() takes the activity through
     * create, start and resume; the controller is returned so a test can recreate the activity.
     */
    private fun launch(category: String, notification: Boolean = false): ActivityController<ContainerBingeActivity> {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ContainerBingeActivity::class.java)
            .putExtra("tileCategory", category).putExtra("position", 0)
            .putExtra("tileClickedChildIdList", category).putExtra("tileName", "Collections")
            .putExtra("isNotificationFlow", notification)
        return Robolectric.buildActivity(ContainerBingeActivity::class.java, intent).setup()
    }

    /** Runs the main looper until [value] gives non-null: the service answers on other threads. */
    private fun <T> await(value: () -> T?): T {
        // Each round advances the paused looper's clock by 20 ms so due tasks run, then sleeps 20
        // ms so other threads can deliver; 200 rounds give about four seconds of real waiting
        // before the timeout.
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            // A non-null result returns from await itself, because return inside the inline let
            // and repeat lambdas is non-local.
            value()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * An empty title counts as not loaded yet, so callers wait until the first app has been bound.
     */
    private fun ContainerBingeActivity.appTitle(): String =
        await { findViewById<TextView>(R.id.binge_app_title)?.text?.toString()?.ifEmpty { null } }

    @Test
    fun bingePagesTheCategoryAndSwitchesCategory() {
        val activity = launch("fashion").get()
        // The fashion category of the default catalog is expected to fill the pager with four
        // pages.
        assertEquals(4, await { activity.findViewById<ViewPager2>(R.id.binge_pager).adapter?.itemCount })
        assertEquals("StyleHub", activity.appTitle())
        assertEquals(3, activity.findViewById<ViewPager2>(R.id.binge_screenshots).adapter!!.itemCount)
        // Waits until at least one screenshot page view exists in the hierarchy.
        await { activity.findViewById<View>(R.id.imageViewScreenshot) }

        activity.findViewById<View>(R.id.btn_categories).performClick()
        // The categories list fills asynchronously after the click, so it is polled until it has
        // children.
        val list = await { activity.findViewById<LinearLayout>(R.id.collection_categories)?.takeIf { it.childCount > 0 } }
        assertEquals(listOf("Fashion", "Electronics", "Groceries"), (0 until list.childCount).map { (list.getChildAt(it) as TextView).text })
        // Index 1 is Electronics, and its first app title, GadgetMart, is awaited as proof that
        // the switch happened.
        list.getChildAt(1).performClick()
        await { activity.appTitle().takeIf { it == "GadgetMart" } }

        // Back pops to the categories, then to the first binge; at one entry it finishes.
        activity.onBackPressed()
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun installMenuInstallsThroughPlayStoreOrOpensWebsite() {
        val activity = launch("fashion").get()
        // The call is made only to wait until the first app is bound before install is pressed.
        activity.appTitle()
        activity.findViewById<View>(R.id.btn_install).performClick()
        val sheet = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(com.google.android.material.R.id.design_bottom_sheet)
        // The sheet's first child holds the rows: the install row first, then the website row.
        val (install, website) = (sheet.getChildAt(0) as ViewGroup).let { it.getChildAt(0) to it.getChildAt(1) }
        assertEquals("Get it", install.findViewById<TextView>(R.id.btn_action).text)
        assertTrue(install.findViewById<TextView>(R.id.app_name).text.contains("StyleHub"))
        assertEquals(View.GONE, install.findViewById<View>(R.id.divider).visibility)
        assertEquals(View.VISIBLE, website.findViewById<View>(R.id.divider).visibility)

        // No installer service on this device: the Play Store gets it.
        val app = shadowOf(activity.application)
        install.performClick()
        // nextStartedActivity returns and removes each started intent in turn, so the website
        // intent is the next one read.
        assertEquals("market://details?id=com.example.stylehub", await { app.nextStartedActivity }.dataString)
        website.performClick()
        assertEquals("https://stylehub.example.com", await { app.nextStartedActivity }.dataString)

        // Opened from a notification, the binge installs its first app at once, and not again when recreated.
        val notified = launch("electronics", notification = true)
        assertEquals("market://details?id=com.example.gadgetmart", await { app.nextStartedActivity }.dataString)
        notified.recreate().get().appTitle()
        shadowOf(Looper.getMainLooper()).idle()
        // After the recreation and a full idle, no second install intent may have been started.
        assertNull(app.nextStartedActivity)
    }

    @Test
    fun recreatedBingeKeepsOneEntryAndTheCategoriesOpenEachTime() {
        val controller = launch("fashion")
        controller.get().appTitle()
        val activity = controller.recreate().get()
        // Recreation must restore the existing back-stack entry rather than add another, so the
        // count stays at one.
        assertEquals(1, activity.supportFragmentManager.backStackEntryCount)
        // Each round opens the categories again from the recreated activity, so the button has to
        // keep working after more than one switch.
        for ((index, title) in listOf(1 to "GadgetMart", 2 to "FreshBasket")) {
            activity.findViewById<View>(R.id.btn_categories).performClick()
            val list = await { activity.findViewById<LinearLayout>(R.id.collection_categories)?.takeIf { it.childCount > 0 } }
            list.getChildAt(index).performClick()
            await { activity.appTitle().takeIf { it == title } }
        }
    }
}
