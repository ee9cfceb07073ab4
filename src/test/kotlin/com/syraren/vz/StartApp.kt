/*
 * Runs the folder screen from a plain main method. StartApp starts RecommendationServer and
 * EventsServer on free ports and passes their addresses through system properties. It then runs
 * StartAppScreen through JUnitCore, prints any failure traces, and exits with 0 on success or 1
 * otherwise. StartAppScreen opens the folder from its launcher and waits for both category lists.
 * It then prints every visible non-blank text and writes a PNG of the window.
 */
package com.syraren.vz

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl
import com.velvetro.eventsservice.EventsServer
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.recommendation.RecommendationServer
import java.io.File
import java.nio.file.Path
import kotlin.system.exitProcess

/**
 * The README's start command: starts the stand-in servers of stubs/, points the app at them and
 * runs [StartAppScreen], which opens the app from its launcher under Robolectric.
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // Set before any Robolectric class runs, since the runner reads it when it starts.
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        val recommendations = RecommendationServer.start(0, Path.of(RecommendationServer.DEFAULT_CATALOG))
        val events = EventsServer(0)
        System.setProperty(RecommendationRepoImpl.BASE_URL_PROPERTY, "http://127.0.0.1:${recommendations.address.port}/apps/engine/v1/")
        System.setProperty("datastore.baseUrl", events.baseUrl())
        // Both addresses are set before runClasses, because the app reads them while the test
        // runs.
        val result = JUnitCore.runClasses(StartAppScreen::class.java)
        result.failures.forEach { println(it.trace) }
        recommendations.stop(0)
        events.stop()
        println("StartApp: ok=${result.wasSuccessful()}")
        // exitProcess ends the JVM even if non-daemon threads are still running.
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** The folder screen as the launcher opens it: the texts of its views, and a screenshot. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartAppScreen {
    private fun printTexts(view: View) {
        // isShown needs the view and all its ancestors to be visible, so texts in hidden sections
        // are left out.
        if (view is TextView && view.isShown && view.text.isNotBlank()) println("  " + view.text)
        if (view is ViewGroup) view.children.forEach(::printTexts)
    }

    @Test
    fun openFromLauncher() {
        val home = openFolderFromLauncher()
        val categories = home.findViewById<LinearLayout>(com.inmobi.uiAppEnrichModule.R.id.categories_list)
        val discover = home.findViewById<LinearLayout>(com.inmobi.uiAppDiscoverModule.R.id.discoverCategories)
        // Both lists fill from network data; idleUntil gives up after ten seconds without failing,
        // so the screenshot may show them empty.
        idleUntil { categories.childCount > 0 && discover.childCount > 0 }
        val root = home.window.decorView
        println("Folder screen:")
        printTexts(root)
        // The bitmap takes the decor view's laid-out size; the qualifiers give a 720 by 1280 pixel
        // screen at the xhdpi factor of two.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The screenshotDir property overrides the output folder; otherwise the file goes to
        // target/screenshots under the working directory.
        val file = File(System.getProperty("screenshotDir") ?: "target/screenshots", "folder_home.png")
        file.parentFile!!.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot: ${file.absolutePath}")
    }
}
