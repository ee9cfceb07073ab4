/*
 * Shows a web page chosen by a parcelable WebViewPage, which is read from the saved-state bundle
 * or else from the launch intent. onCreate passes that page to WebViewMainViewModel.setWebViewPage
 * before super.onCreate, then sets the theme, inflates the layout, binds views and starts two
 * collectors. One collector rebuilds the navigation graph and title on each homePage emission. The
 * other turns navigationAction events into finishing or navigating up. onSaveInstanceState stores
 * the current page under the same key, so a recreated activity reads it back first.
 */
package com.inmobi.uisettingsmodule.webview.main.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.FragmentContainerView
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import com.inmobi.uisettingsmodule.R
import com.inmobi.uisettingsmodule.webview.fragment.WebViewFragment
import com.inmobi.uisettingsmodule.webview.main.WebViewMainViewModel
import com.inmobi.uisettingsmodule.webview.models.WebViewPage
import com.inmobi.uisettingsmodule.webview.utils.Extensions
import com.inmobi.uisettingsmodule.webview.utils.NavigationAction
import com.inmobi.uiutilmodule.functions.adjustSystemScalePrefs
import com.inmobi.uiutilmodule.functions.themeStyle
import com.inmobi.utilmodule.functions.logToFirebase
import kotlinx.coroutines.launch

class WebViewActivity : AppCompatActivity() {
    private val viewModel: WebViewMainViewModel by viewModels()

    private lateinit var webViewContainer: FragmentContainerView
    private lateinit var toolbarSettings: Toolbar
    private lateinit var actionSettingsBack: AppCompatImageView
    private lateinit var titleSettings: AppCompatTextView

    /**
     * Lazy because webViewContainer is bound only in initView, so this must not be read before
     * initView has run.
     */
    internal val navController: NavController by lazy {
        Extensions.findNavController(this, webViewContainer.id)
    }

    override fun attachBaseContext(newBase: Context) {
        // Runs before super.attachBaseContext so the adjusted preferences apply to the base
        // context being attached.
        adjustSystemScalePrefs(newBase, this)
        super.attachBaseContext(newBase)
    }

    override fun onCreate(bundle: Bundle?) {
        // The saved bundle wins over intent extras, so after recreation the page written in
        // onSaveInstanceState is used.
        val args = bundle ?: intent?.extras
        val path = args?.run {
            // API 33 and up use the typed getParcelable overload, older versions the generic one;
            // both yield null when the key is absent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                getParcelable(ARG_PAGE, WebViewPage::class.java)
            else
                getParcelable<WebViewPage>(ARG_PAGE)
        }
        if (path == null) {
            logToFirebase("WebViewActivity args: web view url is empty")
        }
        // Without a page argument, fall back to an empty privacy policy page
        val safePath = path ?: WebViewPage.PrivacyPolicy("", "")
        // Called before super.onCreate, so the page is already set when super.onCreate restores
        // any fragments.
        WebViewMainViewModel.setWebViewPage(safePath)

        super.onCreate(bundle)
        // Set after super.onCreate but before setContentView so the layout inflates with the theme
        // resolved from the folderWebView attribute.
        setTheme(themeStyle(R.attr.folderWebView))
        setContentView(R.layout.webview_activity)
        initView()
        setSupportActionBar(toolbarSettings)
        setupListeners()
        observe()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Uses ARG_PAGE, the key onCreate checks in the saved bundle first.
        outState.putParcelable(ARG_PAGE, viewModel.homePage.value)
    }

    private fun initView() {
        webViewContainer = findViewById(R.id.web_view_container)
        toolbarSettings = findViewById(R.id.toolbar_settings)
        actionSettingsBack = findViewById(R.id.action_settings_back)
        titleSettings = findViewById(R.id.title_settings)
    }

    private fun observe() {
        lifecycleScope.launch {
            viewModel.homePage.collect {
                val navInflater = navController.navInflater
                // A fresh graph is inflated on every emission, and setGraph replaces the current
                // back stack with web_view_fragment.
                val graph = navInflater.inflate(R.navigation.web_view_nav_graph)

                // Every branch does the same thing: shows the page title and starts
                // web_view_fragment with the page url as its argument.
                when (it) {
                    is WebViewPage.ViewPrivacyPolicy -> {
                        setTitle(it.title)
                        graph.setStartDestination(R.id.web_view_fragment)
                        navController.setGraph(graph, WebViewFragment.getArguments(it.url))
                    }

                    is WebViewPage.PrivacyPolicy -> {
                        setTitle(it.title)
                        graph.setStartDestination(R.id.web_view_fragment)
                        navController.setGraph(graph, WebViewFragment.getArguments(it.url))
                    }

                    is WebViewPage.TermsAndConditions -> {
                        setTitle(it.title)
                        graph.setStartDestination(R.id.web_view_fragment)
                        navController.setGraph(graph, WebViewFragment.getArguments(it.url))
                    }

                    is WebViewPage.ViewWebPage -> {
                        setTitle(it.title)
                        graph.setStartDestination(R.id.web_view_fragment)
                        navController.setGraph(graph, WebViewFragment.getArguments(it.url))
                    }
                }
            }
        }

        lifecycleScope.launch {
            viewModel.navigationAction.collect {
                when (it) {
                    is NavigationAction.Finish -> finish()
                    NavigationAction.GoBack -> {
                        // navigateUp returns false at the start destination, so back handling then
                        // falls to the activity.
                        if (!navController.navigateUp()) {
                            onBackPressed()
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp()
    }

    private fun setTitle(title: String) {
        titleSettings.text = title
    }

    private fun setupListeners() {
        actionSettingsBack.setOnClickListener {
            // The back icon only notifies the view model, and the activity acts on whatever
            // navigationAction later emits.
            viewModel.goBack()
        }
    }

    companion object {
        private const val ARG_PAGE = "WebViewPage"

        /**
         * Callers launch the screen through this intent so the page is stored under the key that
         * onCreate reads.
         */
        fun getLaunchIntent(context: Context, page: WebViewPage): Intent {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra(ARG_PAGE, page)
            return intent
        }

    }

}
