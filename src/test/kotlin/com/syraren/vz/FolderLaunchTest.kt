/*
 * Opens the shopping folder through LauncherActivity under Robolectric and checks its home screen
 * against a RecommendationServer shared by the whole class. openFolderFromLauncher expects the
 * launcher to finish at once after starting FolderHomeActivity, and then builds that activity from
 * the intent that was started. idleUntil drains the main looper while network work on other
 * threads completes; StartApp also uses both top-level helpers. Tests set
 * RemoteConfigBuilder.values before opening the folder, and the values are cleared after the
 * class.
 */
package com.syraren.vz

import android.os.Looper
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.inmobi.installer.core.RemoteConfigBuilder
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl
import com.inmobi.uiAppDiscoverModule.discoverbundle.ui.FolderAppDiscoverFragment
import com.inmobi.uiAppEnrichModule.view.AppCollectionsFragment
import com.inmobi.uiFolderHomeModule.main.view.FolderHomeActivity
import com.sun.net.httpserver.HttpServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.recommendation.RecommendationServer
import java.nio.file.Path
import com.inmobi.uiAppEnrichModule.R as TileR

/** Runs the main looper until [done], giving background work up to ten seconds. */
fun idleUntil(done: () -> Boolean) {
    // Unlike a failing wait, it simply returns after ten seconds, so callers assert on their own
    // afterwards.
    val end = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < end) {
        // idle() runs everything due now on the paused main looper without moving its clock, and
        // the sleep gives other threads time to post.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/** Opens the app from its launcher, as a user does, and returns the folder screen it starts. */
fun openFolderFromLauncher(): FolderHomeActivity {
    // setup() runs the launcher through create and resume, by which point it must have started the
    // folder screen and finished.
    val launcher = Robolectric.buildActivity(LauncherActivity::class.java).setup().get()
    assertTrue(launcher.isFinishing)
    val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    assertEquals(FolderHomeActivity::class.java.name, started.component?.className)
    // Building from the started intent keeps the extras the launcher put on it.
    return Robolectric.buildActivity(FolderHomeActivity::class.java, started).setup().get()
}

@RunWith(RobolectricTestRunner::class)
class FolderLaunchTest {
    companion object {
        /**
         * Shared by every test in the class: it is started once in startServer and stopped in
         * stopServer.
         */
        private lateinit var server: HttpServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = RecommendationServer.start(0, Path.of(RecommendationServer.DEFAULT_CATALOG))
            // The port is read after start because 0 asked for any free port.
            System.setProperty(RecommendationRepoImpl.BASE_URL_PROPERTY, "http://127.0.0.1:${server.address.port}/v1/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop(0)
            System.clearProperty(RecommendationRepoImpl.BASE_URL_PROPERTY)
            // Clearing the remote values stops the title set here from reaching later test
            // classes.
            RemoteConfigBuilder.values.clear()
        }
    }

    private fun tileTitle(home: FolderHomeActivity) =
        home.findViewById<TextView>(TileR.id.tile_title).text.toString()

    @Test
    fun launcherOpensTheFolderWithItsNameAndCollectionsTile() {
        // Cleared first so the default tile title shows even if another test set one.
        RemoteConfigBuilder.values.clear()
        val home = openFolderFromLauncher()
        assertEquals("Shopping", home.findViewById<TextView>(R.id.folder_name).text.toString())
        assertEquals(
            listOf(AppCollectionsFragment::class, FolderAppDiscoverFragment::class),
            home.supportFragmentManager.fragments.map { it::class }
        )
        assertEquals("Collections", tileTitle(home))
    }

    @Test
    fun tileListsCategoriesWithAppsUnderTheRemoteTitleAndOpensTheBinge() {
        RemoteConfigBuilder.values["Folder_CollectionsZapp_Name"] = "Shop by category"
        val home = openFolderFromLauncher()
        val list = home.findViewById<LinearLayout>(TileR.id.categories_list)
        // The category list fills once the catalog answers, so it is polled before it is read.
        idleUntil { list.childCount > 0 }
        assertEquals("Shop by category", tileTitle(home))
        // "travel" has no apps in the service's catalog.
        assertEquals(listOf("Fashion", "Electronics", "Groceries"), list.children.map { (it as TextView).text.toString() }.toList())

        // Clicking the second category sends its index as position and its lower-case id as
        // tileCategory.
        list.getChildAt(1).performClick()
        val binge = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals("com.inmobi.uiAppEnrichModule.binge.ContainerBingeActivity", binge.component?.className)
        assertEquals("electronics", binge.getStringExtra("tileCategory"))
        assertEquals(1, binge.getIntExtra("position", -1))
    }
}
