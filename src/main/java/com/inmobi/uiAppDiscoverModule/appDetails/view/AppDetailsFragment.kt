/*
 * Loads the discover apps through the shared FolderAppDiscoverInterface and joins them into one
 * list in category order. It publishes that list in apps, which both this fragment's pager and
 * each child page observe. The pager's adapter starts empty and is filled when the list arrives,
 * after which the pager moves to the app whose package name came in the arguments. The tabs take
 * their titles from the adapter's list by position.
 */
package com.inmobi.uiAppDiscoverModule.appDetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.inmobi.uiAppDiscoverModule.FolderAppDiscoverBuilder
import com.inmobi.uiAppDiscoverModule.R
import com.inmobi.uiAppDiscoverModule.appDetails.adapter.AppDetailsAdapter
import com.inmobi.uiAppDiscoverModule.entities.DiscoverAppItem
import com.inmobi.utilmodule.helper.DataResponse
import kotlinx.coroutines.launch

/**
 * A tab and a page for each app of the category (of every category with showAllApps), opened on
 * the given app.
 */
internal class AppDetailsFragment : Fragment() {

    /**
     * The apps of the pages, in order; each AppDetailsChildFragment reads its own from here.
     */
    val apps = MutableLiveData<List<DiscoverAppItem>>()

    companion object {
        private const val CATEGORY_NAME = "category_name"
        private const val APP = "app_identifier"
        private const val SHOW_ALL_APPS = "show_all_apps"

        @JvmStatic
        fun newInstance(categoryName: String, app: String, showAllApps: Boolean): AppDetailsFragment {
            val fragment = AppDetailsFragment()
            val args = Bundle()
            args.putString(CATEGORY_NAME, categoryName)
            args.putString(APP, app)
            args.putBoolean(SHOW_ALL_APPS, showAllApps)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        // Starts with no apps so the pager and tabs can attach before the loading coroutine
        // finishes.
        val adapter = AppDetailsAdapter(this, emptyList())
        val pager = view.findViewById<ViewPager2>(R.id.appDetailsPager)
        pager.adapter = adapter
        // Tab titles are read from adapter.list by position, so tabs and pages match only while
        // the adapter holds the same list the pages show.
        TabLayoutMediator(view.findViewById<TabLayout>(R.id.appDetailsTabs), pager) { tab, position ->
            tab.text = adapter.list[position].title
        }.attach()
        apps.observe(viewLifecycleOwner) { list ->
            adapter.updateData(list)
            // indexOfFirst gives -1 when the app isn't in the list, and coerceAtLeast turns that
            // into the first page. The false argument skips the scroll animation.
            pager.setCurrentItem(list.indexOfFirst { it.packageName == args.getString(APP) }.coerceAtLeast(0), false)
        }
        // With no interface built, apps is never set and the screen stays without pages.
        val discoverInterface = FolderAppDiscoverBuilder.folderAppDiscoverInterface ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val zoneId = discoverInterface.getZoneId()
            // An Error result counts as no categories, so the screen shows no pages instead of
            // failing. With showAllApps every category passes; otherwise only the one whose name
            // matches the argument does.
            val categories = (discoverInterface.getCategories(zoneId) as? DataResponse.Success)?.data.orEmpty()
                .filter { args.getBoolean(SHOW_ALL_APPS) || it.name == args.getString(CATEGORY_NAME) }
            // Categories are asked one after another, and a category whose apps fail adds nothing.
            // The list is set once, after all categories have answered, from the main-thread
            // lifecycle scope.
            apps.value = categories.flatMap {
                (discoverInterface.getAppsByCategory(it, zoneId) as? DataResponse.Success)?.data.orEmpty()
            }
        }
    }
}
