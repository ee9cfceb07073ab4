/*
 * Drives the app-discover screens in Robolectric. The folder home lists stored categories and
 * apps, ticking checkboxes updates the count and the package rows, and tapping an app opens
 * AppDetailsActivity. Details pages survive recreation and back, and a failing service shows an
 * error with its code. Every request to the MockWebServer gets a 500, so catalog data comes only
 * from storeCatalog writing straight to the recommendation database. waitFor polls the main looper
 * for each asynchronous UI change.
 */
package com.inmobi.uiAppDiscoverModule

import android.app.Application
import android.content.Intent
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.inmobi.coremodule.database.PackageDatabase
import com.inmobi.coremodule.packages.AppSelectedStatus
import com.inmobi.coremodule.packages.AppStatus
import com.inmobi.coremodule.packages.CorePackages
import com.inmobi.coremodule.packages.Packages
import com.inmobi.coremodule.packages.waitFor
import com.inmobi.recommendationRepo.model.data.db.InstalledApp
import com.inmobi.recommendationRepo.model.data.db.RecommendationDatabase
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl
import com.inmobi.recommendationRepo.model.domain.model.Category
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity
import com.inmobi.uiAppDiscoverModule.appDetails.view.AppDetailsActivity
import com.inmobi.uiAppDiscoverModule.appDetails.view.AppDetailsFragment
import com.inmobi.uiAppDiscoverModule.entities.DiscoverCategory
import com.inmobi.uiFolderHomeModule.main.view.FolderHomeActivity
import com.inmobi.utilmodule.helper.DataResponse
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class DiscoverTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()

    @Before
    fun setUp() {
        // The recommendation service on this machine fails every call; the catalog tests store
        // what it would have given.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse().setResponseCode(500)
        }
        server.start()
        // This is set before any screen is built, so the repo sends its calls to the mock server.
        System.setProperty(RecommendationRepoImpl.BASE_URL_PROPERTY, server.url("/").toString())
    }

    @After
    fun tearDown() {
        System.clearProperty(RecommendationRepoImpl.BASE_URL_PROPERTY)
        server.shutdown()
    }

    /**
     * Stores two categories and three apps. Fashion holds a and b at positions 0 and 1, and tech
     * holds c. Each app has two screenshot URLs, which the details test counts.
     */
    private fun storeCatalog() = runBlocking {
        fun entity(name: String, category: String, position: Int) = RecommendedAppEntity(
            "com.discover.$name", "App $name", "", "About $name",
            listOf("https://shots.example/$name/1", "https://shots.example/$name/2"), "", category, position
        )
        val dao = RecommendationDatabase.getInstance(app).dao()
        dao.insertCategories(listOf(Category("fashion", "Fashion", 2), Category("tech", "Tech", 1, 1)))
        dao.insertApps(listOf(entity("a", "fashion", 0), entity("b", "fashion", 1), entity("c", "tech", 0)))
    }

    /**
     * Reads the text of one TextView from each child row, in order, for comparing shown lists.
     */
    private fun LinearLayout.texts(id: Int) =
        (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun folderListsCategoriesSelectsAppsAndOpensDetails() {
        storeCatalog()
        val dao = PackageDatabase.getDatabase(app).appPackageDao()
        // a is stored as selected and opened before the home screen starts, so the untick step can
        // check that the opened state is kept.
        thread { dao.insertAll(listOf(CorePackages("com.discover.a", "App a", true, AppSelectedStatus.SELECTED, AppStatus.OPENED))) }.join()
        val home = Robolectric.buildActivity(FolderHomeActivity::class.java).setup().get()
        // Waits until both stored categories are laid out as rows.
        val categories = waitFor {
            home.findViewById<LinearLayout>(R.id.discoverCategories)?.takeIf { it.childCount == 2 }
        }
        assertEquals(listOf("Fashion", "Tech"), categories.texts(R.id.discoverCategoryTitle))
        val fashionApps = categories.getChildAt(0).findViewById<LinearLayout>(R.id.discoverCategoryApps)
        assertEquals(listOf("App a", "App b"), fashionApps.texts(R.id.discoverAppTitle))

        val count = home.findViewById<TextView>(R.id.discoverSelectedCount)
        // The count text begins with a number. Ticking b adds one, e.g. "1 apps selected" becomes
        // "2 apps selected".
        val before = waitFor { count.text.takeIf { it.isNotEmpty() } }
        fashionApps.getChildAt(1).findViewById<CheckBox>(R.id.discoverAppSelect).performClick()
        waitFor { count.text.takeIf { it != before } }
        assertEquals("${before.split(" ")[0].toInt() + 1} apps selected", count.text)
        // The tick is written to the package store, not only shown on screen.
        assertTrue(runBlocking { Packages(app).getSelectedAppsValue() }.any { it.packageName == "com.discover.b" })
        // Unticking an app the user opened keeps it opened.
        fashionApps.getChildAt(0).findViewById<CheckBox>(R.id.discoverAppSelect).performClick()
        // Unticking a brings the count back to its starting text.
        waitFor { count.text.takeIf { it == before } }
        var row: Pair<AppSelectedStatus?, AppStatus?>? = null
        // DAO reads run on a worker thread that is joined before the check.
        thread { row = dao.getIsSelected("com.discover.a") to dao.getIsOpened("com.discover.a") }.join()
        assertEquals(AppSelectedStatus.UNSELECTED to AppStatus.OPENED, row)

        // Tapping b's row, not its checkbox, opens details with the category and package as
        // extras.
        fashionApps.getChildAt(1).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(AppDetailsActivity::class.java.name, started.component?.className)
        assertEquals("fashion", started.getStringExtra("category_name"))
        assertEquals("com.discover.b", started.getStringExtra("app_identifier"))
    }

    @Test
    fun detailsOpenOnTheAppAndBackKeepsTheShownLists() {
        storeCatalog()
        val intent = Intent(app, AppDetailsActivity::class.java)
            .putExtra("category_name", "fashion").putExtra("app_identifier", "com.discover.b")
        // The intent names b, so once both fashion apps load, the pager should sit on the second
        // page, index 1.
        val controller = Robolectric.buildActivity(AppDetailsActivity::class.java, intent).setup()
        val pager = waitFor {
            controller.get().findViewById<ViewPager2>(R.id.appDetailsPager).takeIf { it.adapter?.itemCount == 2 }
        }
        val tabs = controller.get().findViewById<TabLayout>(R.id.appDetailsTabs)
        assertEquals(listOf("App a", "App b"), (0 until tabs.tabCount).map { tabs.getTabAt(it)?.text.toString() })
        assertEquals(1, pager.currentItem)
        val details = controller.get().supportFragmentManager.findFragmentByTag("AppDetailsFragment")!!
        // FragmentStateAdapter tags each page "f" plus its item id, so f1 is the page for b.
        val page = waitFor { details.childFragmentManager.findFragmentByTag("f1")?.view }
        assertEquals("App b", page.findViewById<TextView>(R.id.appDetailsTitle).text)
        // b's two stored screenshots fill the screenshot pager.
        waitFor { page.findViewById<ViewPager2>(R.id.appDetailsScreenshots).adapter?.itemCount?.takeIf { it == 2 } }

        // Recreation must leave exactly one AppDetailsFragment, not a restored one plus a new one.
        controller.recreate()
        assertEquals(1, controller.get().supportFragmentManager.fragments.count { it is AppDetailsFragment })
        waitFor { controller.get().findViewById<ViewPager2>(R.id.appDetailsPager).adapter?.itemCount?.takeIf { it == 2 } }

        // An app installed meanwhile leaves the lists only after the shown ones came back once.
        runBlocking { RecommendationDatabase.getInstance(app).dao().insertInstalled(InstalledApp("com.discover.a")) }
        // Back pressed on the details screen finishes the activity.
        controller.get().onBackPressed()
        assertTrue(controller.get().isFinishing)
        // The static discover interface is still set after the activity ends, and it is used to
        // ask for fashion twice.
        val discoverInterface = FolderAppDiscoverBuilder.folderAppDiscoverInterface!!
        val fashion = DiscoverCategory("fashion", "Fashion")
        val names = {
            runBlocking { (discoverInterface.getAppsByCategory(fashion, discoverInterface.getZoneId()) as DataResponse.Success).data }
                .map { it.packageName }
        }
        // The first call still returns a and b. The second leaves out a, which was marked
        // installed before back was pressed.
        assertEquals(listOf("com.discover.a", "com.discover.b"), names())
        assertEquals(listOf("com.discover.b"), names())
    }

    @Test
    fun serviceErrorShowsTheErrorWithItsCode() {
        // No catalog is stored here, so the 500 from the mock server reaches the screen: the error
        // view shows and no category rows are added.
        val home = Robolectric.buildActivity(FolderHomeActivity::class.java).setup().get()
        waitFor { home.findViewById<TextView>(R.id.discoverError)?.takeIf { it.isVisible } }
        assertEquals(0, home.findViewById<LinearLayout>(R.id.discoverCategories).childCount)
        val discoverInterface = FolderAppDiscoverBuilder.folderAppDiscoverInterface!!
        // The same failure comes back from the interface as DataResponse.Error, with the HTTP
        // status as its code text.
        val response = runBlocking { discoverInterface.getCategories(discoverInterface.getZoneId()) }
        assertEquals("500", (response as DataResponse.Error).error.code)
    }
}
