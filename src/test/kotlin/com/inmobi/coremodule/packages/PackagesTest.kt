/*
 * Tests the Packages repository from insert to mapping. Rows inserted on a worker thread reach a
 * LiveData observer. Inserting a package name a second time replaces its row. Selected apps can be
 * read back, an update changes one row, and rows map to FolderFilteredApps statuses. waitFor polls
 * by draining the main looper, where the observer is called, and DiscoverTest imports it too.
 */
package com.inmobi.coremodule.packages

import android.os.Looper
import com.inmobi.packagesRepo.filteredApps.FolderFilteredAppOpenStatus
import com.inmobi.packagesRepo.filteredApps.FolderFilteredAppSelectedStatus
import com.inmobi.packagesRepo.filteredApps.FolderFilteredApps
import com.inmobi.utilmodule.commonEntities.FolderCategory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import kotlin.concurrent.thread

/** Runs the main looper until [get] gives a value, for up to five seconds. */
fun <T> waitFor(get: () -> T?): T {
    // Each try idles the main looper first, so posted observer updates land before get is checked.
    // The first non-null value returns from waitFor at once.
    repeat(500) {
        shadowOf(Looper.getMainLooper()).idle()
        get()?.let { return it }
        Thread.sleep(10)
    }
    throw AssertionError("timed out")
}

@RunWith(RobolectricTestRunner::class)
class PackagesTest {
    @Test
    fun storesSelectsUpdatesAndMapsPackages() {
        val packages = Packages(RuntimeEnvironment.getApplication())
        var rows: List<CorePackages>? = null
        packages.getInstalledAppsFromDB().observeForever { rows = it }
        // Both inserts run on one worker thread that is joined before any check, so they finish in
        // order and the second one replaces the first.
        thread {
            packages.insertAllPackages(
                listOf(CorePackages("com.example.a", "A", true, AppSelectedStatus.SELECTED), CorePackages("com.example.b", "B", false))
            )
            // Same package again: the row is replaced.
            packages.insertAllPackages(listOf(CorePackages("com.example.a", "A2", true, AppSelectedStatus.SELECTED, AppStatus.OPENED)))
        }.join()
        // Earlier emissions may show only the first insert, so this waits for two rows and the
        // name A2. Sorting by package name makes stored[1] com.example.b.
        val stored = waitFor { rows?.takeIf { r -> r.size == 2 && r.any { it.appName == "A2" } } }.sortedBy { it.packageName }
        assertEquals(listOf("com.example.a"), runBlocking { packages.getSelectedAppsValue() }.map { it.packageName })

        // The wait below proves the observer saw b change to UNSELECTED.
        packages.updatePackage(stored[1].copy(isSelected = AppSelectedStatus.UNSELECTED))
        waitFor { rows?.find { it.packageName == "com.example.b" && it.isSelected == AppSelectedStatus.UNSELECTED } }

        // stored was taken before the update, so it still holds b as first inserted, with no
        // selected status given. That maps to NOT_DECIDED and UNOPENED. a, SELECTED and OPENED,
        // keeps both. Every row takes the category passed in.
        assertEquals(
            listOf(
                FolderFilteredApps("com.example.a", "A2", FolderFilteredAppSelectedStatus.SELECTED, FolderFilteredAppOpenStatus.OPENED, FolderCategory.Shopping),
                FolderFilteredApps("com.example.b", "B", FolderFilteredAppSelectedStatus.NOT_DECIDED, FolderFilteredAppOpenStatus.UNOPENED, FolderCategory.Shopping)
            ),
            packages.fromPackagesToFilteredApps(stored, FolderCategory.Shopping)
        )
    }
}
