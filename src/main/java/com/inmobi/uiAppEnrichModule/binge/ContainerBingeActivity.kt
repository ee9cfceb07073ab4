/*
 * Hosts the binge screen and switches a single container between a binge parent fragment and an
 * enrich collection fragment. onCreate gives the view model an attribution holder tied to this
 * activity's lifecycle, sets the theme and layout, then observes the view model's button events. A
 * cancel-category event shows the binge fragment, and an open-category event shows the collection.
 * Each switch is added to the back stack, and back finishes the activity when one entry remains.
 */
package com.inmobi.uiAppEnrichModule.binge

import android.content.Context
import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity

import com.inmobi.uiAppEnrichModule.R
import com.inmobi.uiAppEnrichModule.collection.EnrichCollectionFragment
import com.inmobi.uiAppEnrichModule.view.AppBingeParentFragment
import com.inmobi.uiAppEnrichModule.viewmodel.AppBingeViewModel
import com.inmobi.uiutilmodule.AttributionHolder
import com.inmobi.uiutilmodule.functions.adjustSystemScalePrefs
import com.inmobi.uiutilmodule.functions.themeStyle
import com.inmobi.utilmodule.FolderActivity
import com.inmobi.utilmodule.functions.replaceFragment

@FolderActivity
class ContainerBingeActivity : AppCompatActivity() {

    private val viewModel: AppBingeViewModel by viewModels()
    /**
     * This is lazy, so the holder is first built in onCreate with this activity's lifecycle.
     */
    private val attributionHolder by lazy { AttributionHolder(lifecycle) }

    private fun inflateBinge() {
        // Missing extras fall back to empty strings, but tileName stays nullable.
        val category = intent.extras?.getString("tileCategory") ?: ""
        val clickedChildId = intent.extras?.getString("tileClickedChildIdList") ?: ""
        viewModel.isNotificationFlow = intent.extras?.getBoolean("isNotificationFlow") ?: false

        val tileName = intent.extras?.getString("tileName")
        // When the binge fragment already fills the container the replace is skipped, so repeated
        // events don't stack duplicates on the back stack.
        if (supportFragmentManager.findFragmentById(R.id.container_binge)?.tag != "BINGE_FRAGMENT") {
            val fragment =
                AppBingeParentFragment.newInstance(category, clickedChildId, tileName, true)
            replaceFragment(
                R.id.container_binge,
                fragment,
                "BINGE_FRAGMENT",
                addToBackStack = true,
                animate = true
            )
        }
    }

    private fun inflateCollection() {
        if (supportFragmentManager.findFragmentById(R.id.container_binge)?.tag != "ENRICH_COLLECTION") {
            val fragment =
                EnrichCollectionFragment.newInstance()
            replaceFragment(
                R.id.container_binge,
                fragment,
                "ENRICH_COLLECTION",
                addToBackStack = true,
                animate = true
            )
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // adjustSystemScalePrefs runs on the new base context before super attaches it.
        adjustSystemScalePrefs(newBase, this)
        super.attachBaseContext(newBase)
    }

    override fun onBackPressed() {
        // With one entry left, popping would leave the container empty, so the activity finishes
        // instead.
        if (supportFragmentManager.backStackEntryCount == 1) {
            finish()
        } else {
            supportFragmentManager.popBackStackImmediate()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.attributionHolder = attributionHolder
        // A download starts automatically only when the activity was opened from a notification,
        // once: a recreated activity keeps the view model.
        if (savedInstanceState == null) viewModel.initiateDownload = intent.extras?.getBoolean("isNotificationFlow") ?: false
        // The theme is set before setContentView so the layout inflates with it.
        setTheme(themeStyle(R.attr.bingeCollection))
        setContentView(R.layout.activity_container_binge)
        listenForFragmentButtons()
    }

    private fun listenForFragmentButtons() {
        viewModel.fragmentButtonType.observe(this) { fragmentButtonEvent ->
            when (fragmentButtonEvent) {
                FragmentButtonType.BUTTON_CANCEL_CATEGORY -> {
                    inflateBinge()
                }
                FragmentButtonType.BUTTON_OPEN_CATEGORY -> {
                    inflateCollection()
                }
                else -> {
                    // Any other button type is ignored here.
                    return@observe
                }
            }
        }
    }

}
