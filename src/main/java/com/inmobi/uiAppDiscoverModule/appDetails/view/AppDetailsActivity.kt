/*
 * Hosts the app details screen. It reads the category name, app identifier and show-all flag from
 * its intent and adds an AppDetailsFragment built from them. Leaving fades out, and pressing back
 * also tells the shared discover interface that no app refresh is needed.
 */
package com.inmobi.uiAppDiscoverModule.appDetails.view

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.inmobi.uiAppDiscoverModule.FolderAppDiscoverBuilder
import com.inmobi.uiAppDiscoverModule.R
import com.inmobi.uiutilmodule.functions.adjustSystemScalePrefs
import com.inmobi.uiutilmodule.functions.themeStyle
import com.inmobi.utilmodule.functions.addFragment

internal class AppDetailsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so it applies to the views inflated afterwards.
        setTheme(this.themeStyle(com.inmobi.uiutilmodule.R.attr.onBoardingAppInfo))
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_app_details)
        initUi(savedInstanceState)

    }

    private fun initUi(savedInstanceState: Bundle?) {
        // Missing extras become an empty string or false instead of null.
        val categoryName = intent.getStringExtra("category_name") ?: ""
        val app = intent.getStringExtra("app_identifier") ?: ""
        val showAllApps = intent.getBooleanExtra("show_all_apps", false)
        // Adding only on a fresh start avoids a duplicate fragment, since the fragment manager
        // restores the existing one on recreation.
        if (savedInstanceState == null){
            addFragment(
                R.id.fragmentContainer,
                AppDetailsFragment.newInstance(
                    categoryName,
                    app,
                    showAllApps
                ),
                "AppDetailsFragment",
                true
            )
        }
    }

    override fun finish() {
        super.finish()
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    override fun attachBaseContext(newBase: Context) {
        adjustSystemScalePrefs(newBase, this)
        super.attachBaseContext(newBase)
    }

    override fun onBackPressed() {
        // The safe call makes this a no-op if the builder was never run.
        FolderAppDiscoverBuilder.folderAppDiscoverInterface?.setAppRefreshNotNeeded()
        super.onBackPressed()
    }

}
