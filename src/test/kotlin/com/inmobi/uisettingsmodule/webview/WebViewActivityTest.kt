/*
 * Checks that WebViewActivity shows the page passed through getLaunchIntent: the toolbar title and
 * the URL loaded into a WebView hosted by a navigation fragment. launch idles the main looper
 * after setup so navigation transactions settle. Only then does webView() walk from the nav host
 * in web_view_container to its primary fragment's view. The tests cover JavaScript being on, a
 * launch with no page, the back arrow at the start destination, and saved state taking precedence
 * over the intent when the activity is recreated.
 */
package com.inmobi.uisettingsmodule.webview

import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.inmobi.uisettingsmodule.R
import com.inmobi.uisettingsmodule.webview.main.ui.WebViewActivity
import com.inmobi.uisettingsmodule.webview.models.WebViewPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

@RunWith(RobolectricTestRunner::class)
class WebViewActivityTest {
    /**
     * TermsAndConditions takes the URL first and the title second, as the assertions on
     * lastLoadedUrl and the title show.
     */
    private val terms = WebViewPage.TermsAndConditions("https://example.com/terms", "Terms")

    private fun launch(intent: Intent, saved: Bundle? = null): ActivityController<WebViewActivity> {
        val controller = Robolectric.buildActivity(WebViewActivity::class.java, intent)
        // setup(saved) passes the bundle to onCreate and onRestoreInstanceState, as happens after
        // process death.
        if (saved == null) controller.setup() else controller.setup(saved)
        // Fragment and navigation work is posted to the paused main looper, so it is drained
        // before the controller is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return controller
    }

    private fun pageIntent(page: WebViewPage) =
        WebViewActivity.getLaunchIntent(ApplicationProvider.getApplicationContext(), page)

    private fun WebViewActivity.title() = findViewById<TextView>(R.id.title_settings).text.toString()

    private fun WebViewActivity.webView(): WebView {
        // Fails early if navigation has not reached the web view fragment, instead of casting the
        // wrong view.
        assertEquals(R.id.web_view_fragment, navController.currentDestination?.id)
        val host = supportFragmentManager.findFragmentById(R.id.web_view_container)!!
        // The nav host's primaryNavigationFragment is the current destination, and its root view
        // is the WebView itself.
        return host.childFragmentManager.primaryNavigationFragment!!.requireView() as WebView
    }

    @Test
    fun showsTitleAndLoadsUrlWithJavascript() {
        val activity = launch(pageIntent(terms)).get()
        assertEquals("Terms", activity.title())
        val webView = activity.webView()
        assertEquals("https://example.com/terms", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
    }

    @Test
    fun launchWithoutPageShowsEmptyPrivacyPage() {
        // Unlike getLaunchIntent, this intent carries no page extra.
        val intent = Intent(ApplicationProvider.getApplicationContext(), WebViewActivity::class.java)
        val activity = launch(intent).get()
        assertEquals("", activity.title())
        assertEquals("", shadowOf(activity.webView()).lastLoadedUrl)
    }

    @Test
    fun backArrowAtStartDestinationFinishes() {
        val activity = launch(pageIntent(terms)).get()
        assertFalse(activity.isFinishing)
        activity.findViewById<android.view.View>(R.id.action_settings_back).performClick()
        // Idles so any click handling posted to the looper has completed before isFinishing is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun recreatedActivityShowsSavedPage() {
        val page = WebViewPage.ViewWebPage("https://example.com/page", "Page")
        val saved = Bundle()
        // The first activity saves its state for the ViewWebPage into saved, which the second
        // launch then restores.
        launch(pageIntent(page)).saveInstanceState(saved)
        // A new process: the launch intent carries another page, the saved state wins.
        val activity = launch(pageIntent(terms), saved).get()
        assertEquals("Page", activity.title())
        assertEquals("https://example.com/page", shadowOf(activity.webView()).lastLoadedUrl)
    }
}
