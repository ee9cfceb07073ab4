/*
 * Builds the discover screen by hand in a LinearLayout: one inflated row per category, each
 * holding one inflated item per app, all read through FolderAppDiscoverBuilder's interface.
 * onViewCreated binds the containers, the selected-count text and the two links once. onResume
 * rebuilds the rows every time, relying on onViewCreated having set the lateinit containers first.
 * Checking a box changes the item's isSelected at once and reports the choice to the interface in
 * a coroutine. Without a built interface the screen stays empty, apart from the bound views.
 */
package com.inmobi.uiAppDiscoverModule.discoverbundle.ui

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.inmobi.uiAppDiscoverModule.FolderAppDiscoverBuilder
import com.inmobi.uiAppDiscoverModule.FolderAppDiscoverInterface
import com.inmobi.uiAppDiscoverModule.R
import com.inmobi.uiAppDiscoverModule.appDetails.view.AppDetailsActivity
import com.inmobi.uiAppDiscoverModule.entities.DiscoverAppItem
import com.inmobi.uiAppDiscoverModule.entities.DiscoverCategory
import com.inmobi.utilmodule.helper.DataResponse
import kotlinx.coroutines.launch

/**
 * The discover component: each category with its apps, a check box to choose each app for the
 * folder, the count of chosen apps, and the terms and privacy links. Tapping an app opens its
 * details.
 */
class FolderAppDiscoverFragment : Fragment() {

    /**
     * Set in onViewCreated and refilled by each showCategories; reading these before onViewCreated
     * throws.
     */
    private lateinit var categoriesContainer: LinearLayout
    private lateinit var errorText: TextView

    companion object {
        @JvmStatic
        fun newInstance(): FolderAppDiscoverFragment = FolderAppDiscoverFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_folder_app_discover, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        categoriesContainer = view.findViewById(R.id.discoverCategories)
        errorText = view.findViewById(R.id.discoverError)
        // The containers are bound before this return, so onResume can still reach them when no
        // interface exists.
        val discoverInterface = FolderAppDiscoverBuilder.folderAppDiscoverInterface ?: return
        val selectedCount = view.findViewById<TextView>(R.id.discoverSelectedCount)
        viewLifecycleOwner.lifecycleScope.launch {
            // The observer is tied to viewLifecycleOwner, so count updates stop when the view is
            // destroyed.
            discoverInterface.getSelectedAppsCount().observe(viewLifecycleOwner) {
                selectedCount.text = getString(R.string.discover_selected_count, it)
            }
        }
        view.findViewById<View>(R.id.discoverTerms).setOnClickListener {
            // The interface supplies both intents; startActivity throws ActivityNotFoundException
            // when no activity can handle one.
            startActivity(discoverInterface.getTnCIntent(it.context))
        }
        view.findViewById<View>(R.id.discoverPrivacy).setOnClickListener {
            startActivity(discoverInterface.getPrivacyPolicyIntent(it.context))
        }
    }

    /**
     * Each return to the screen (from the details, an install, another app) lists the apps again.
     */
    override fun onResume() {
        super.onResume()
        val discoverInterface = FolderAppDiscoverBuilder.folderAppDiscoverInterface ?: return
        // Launched in the view's scope, so a load still running when the view is destroyed is
        // cancelled. A quick pause and resume can start a second load alongside the first.
        viewLifecycleOwner.lifecycleScope.launch { showCategories(discoverInterface) }
    }

    private suspend fun showCategories(discoverInterface: FolderAppDiscoverInterface) {
        val zoneId = discoverInterface.getZoneId()
        // On Error only the message is shown, and rows from an earlier successful load stay in
        // place.
        when (val categories = discoverInterface.getCategories(zoneId)) {
            is DataResponse.Error -> errorText.isVisible = true
            is DataResponse.Success -> {
                // A category whose apps fail to load, or that has none left, is left out.
                val rows = categories.data.mapNotNull { category ->
                    (discoverInterface.getAppsByCategory(category, zoneId) as? DataResponse.Success)?.data
                        ?.takeIf { it.isNotEmpty() }
                        ?.let { categoryRow(discoverInterface, category, it) }
                }
                errorText.isVisible = false
                // The old rows are removed only after every category has answered, so the screen
                // never shows a half-built list.
                categoriesContainer.removeAllViews()
                rows.forEach { categoriesContainer.addView(it) }
            }
        }
    }

    private fun categoryRow(
        discoverInterface: FolderAppDiscoverInterface,
        category: DiscoverCategory,
        apps: List<DiscoverAppItem>
    ): View {
        // Inflated with the container for its layout params but not attached; the caller adds the
        // returned row.
        val row = layoutInflater.inflate(R.layout.item_discover_category, categoriesContainer, false)
        row.findViewById<TextView>(R.id.discoverCategoryTitle).text = category.title
        val appsContainer = row.findViewById<LinearLayout>(R.id.discoverCategoryApps)
        apps.forEach { app ->
            val item = layoutInflater.inflate(R.layout.item_discover_app, appsContainer, false)
            item.findViewById<TextView>(R.id.discoverAppTitle).text = app.title
            Glide.with(this).load(app.iconUrl).into(item.findViewById<ImageView>(R.id.discoverAppIcon))
            item.findViewById<CheckBox>(R.id.discoverAppSelect).apply {
                // Set before the listener is attached, so showing the stored choice doesn't report
                // a change.
                isChecked = app.isSelected
                setOnCheckedChangeListener { _, checked ->
                    app.isSelected = checked
                    // Each toggle starts its own coroutine, so quick taps send one update per
                    // change, in order of launch.
                    viewLifecycleOwner.lifecycleScope.launch {
                        discoverInterface.updateAppSelection(app.packageName, checked)
                    }
                }
            }
            item.setOnClickListener {
                // The extra keys are the same strings AppDetailsFragment uses for its category and
                // app arguments. For example, tapping an app in the "games" row sends
                // category_name "games" and that app's package name.
                startActivity(
                    Intent(it.context, AppDetailsActivity::class.java)
                        .putExtra("category_name", category.name)
                        .putExtra("app_identifier", app.packageName)
                )
            }
            // Items are added in the interface's order, so the row lists apps as the interface
            // returned them.
            appsContainer.addView(item)
        }
        return row
    }
}
