/*
 * Shows a category's apps as a pager of AppBingeFragment pages, sharing the activity's
 * AppBingeViewModel with them. Before asking for the apps, it makes sure the view model has a
 * repository, building one from FoldersSDK's instance and the stored app flavour when none is set
 * yet. The pager's adapter is created on the first list and only updated after that, so pages that
 * already exist stay in place.
 */
package com.inmobi.uiAppEnrichModule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.viewpager2.widget.ViewPager2
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl
import com.inmobi.uiAppEnrichModule.R
import com.inmobi.uiAppEnrichModule.adapter.AppBingeAdapter
import com.inmobi.uiAppEnrichModule.viewmodel.AppBingeViewModel
import com.inmobi.uiFolderHomeModule.FoldersSDK
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.corepreference.CoreSdkPreferences

/**
 * The binge of one category: a pager of its apps, under the tile's name when [ARG_SHOW_HEADER] is
 * set.
 */
class AppBingeParentFragment : Fragment() {

    /**
     * The same activity-scoped instance the pages use, so the repository set here serves them as
     * well.
     */
    private val viewModel: AppBingeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_app_binge_parent, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        val category = args.getString(ARG_CATEGORY).orEmpty()
        view.findViewById<TextView>(R.id.binge_title).apply {
            text = args.getString(ARG_TILE_NAME)
            isVisible = args.getBoolean(ARG_SHOW_HEADER)
        }
        // Set only when missing, so later parent fragments in the same activity reuse the
        // repository the first one built.
        if (viewModel.recommendationRepo == null) {
            // Opened from the tile or a notification, the screen asks the service the folder was
            // launched with.
            val sdk = FoldersSDK.instance
            // With no FoldersSDK instance or provider the url is null, the repository has no
            // service, and only stored apps can be shown.
            viewModel.recommendationRepo = RecommendationRepoImpl.build(
                requireContext(),
                sdk?.provider?.recommendedSdkUrl,
                sdk?.launchParams?.flavour.orEmpty(),
                folderCategory = sdk?.launchParams?.folderCategory ?: FolderCategory.UNDEFINED,
                appFlavour = CoreSdkPreferences.getPreferences(requireContext()).getString("APP_FLAVOUR")
            )
        }
        val pager = view.findViewById<ViewPager2>(R.id.binge_pager)
        // The repository is set above before this request, so the view model has it when the apps
        // are asked for.
        viewModel.getAppsByCategory(category).observe(viewLifecycleOwner) { apps ->
            val adapter = pager.adapter as? AppBingeAdapter
            // A new adapter is made only for the first list; later lists go to updateData on the
            // same adapter.
            if (adapter != null) adapter.updateData(apps) else pager.adapter = AppBingeAdapter(this, apps, category)
        }
    }

    companion object {
        private const val ARG_CATEGORY = "category"
        private const val ARG_TILE_NAME = "tileName"
        private const val ARG_SHOW_HEADER = "showHeader"

        /**
         * A null tileName is stored as null, and the header then shows no text.
         */
        @JvmStatic
        fun newInstance(category: String, clickedChildId: String, tileName: String?, showHeader: Boolean) =
            AppBingeParentFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_CATEGORY, category)
                    putString(ARG_TILE_NAME, tileName)
                    putBoolean(ARG_SHOW_HEADER, showHeader)
                }
            }
    }
}
