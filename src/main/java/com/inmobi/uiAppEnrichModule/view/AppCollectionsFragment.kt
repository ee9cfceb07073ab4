/*
 * Shows a tile with a title read from its arguments and one tappable row per category, each
 * opening ContainerBingeActivity for that category. A model given through newInstance is kept only
 * in memory. onViewCreated turns that model into the view model's recommendation repository before
 * it hands over to the base class. recommendedCategoriesCallback, an override of the base tile
 * fragment, rebuilds the rows from whatever list it is given.
 */
package com.inmobi.uiAppEnrichModule.view

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl
import com.inmobi.recommendationRepo.model.domain.model.Category
import com.inmobi.uiAppEnrichModule.R
import com.inmobi.uiAppEnrichModule.binge.ContainerBingeActivity
import com.inmobi.uiAppEnrichModule.models.AppCollectionBuildModel
import com.inmobi.utilmodule.corepreference.CoreSdkPreferences

/**
 * The collections tile: its title and the categories that have apps; tapping one opens the binge
 * of that category.
 */
class AppCollectionsFragment : BaseAppsTileTileFragment() {

    /**
     * Set only by newInstance and read once in onViewCreated; nothing writes it to the arguments.
     */
    private var buildModel: AppCollectionBuildModel? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_app_collections, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.tile_title).text = arguments?.getString(TILE_NAME)
        // A tile restored by the system has no model; its view model keeps the repository it had.
        buildModel?.let {
            viewModel.recommendationRepo = RecommendationRepoImpl.build(
                requireContext(),
                it.recommendedSdkUrl,
                it.zoneId,
                folderCategory = it.folderCategory,
                appFlavour = CoreSdkPreferences.getPreferences(requireContext()).getString("APP_FLAVOUR")
            )
        }
        // Called after the repository is set, so whatever the base class starts in onViewCreated
        // finds it already in place.
        super.onViewCreated(view, savedInstanceState)
    }

    override fun recommendedCategoriesCallback(categories: List<Category>) {
        // The callback can arrive after the view is gone; then there is nothing to fill and it
        // returns.
        val list = view?.findViewById<LinearLayout>(R.id.categories_list) ?: return
        // Clears the rows of an earlier call, so a second list replaces the first instead of being
        // appended to it.
        list.removeAllViews()
        categories.forEachIndexed { position, category ->
            val item = layoutInflater.inflate(R.layout.item_collection_category, list, false) as TextView
            item.text = category.title
            // position is the category's index in this list, so the third row passes 2.
            item.setOnClickListener { openBinge(category, position) }
            list.addView(item)
        }
    }

    private fun openBinge(category: Category, position: Int) {
        // The category's name is sent twice, as tileCategory and as tileClickedChildIdList.
        val intent = Intent(requireContext(), ContainerBingeActivity::class.java)
            .putExtra("tileCategory", category.name)
            .putExtra("position", position)
            .putExtra("tileClickedChildIdList", category.name)
            .putExtra(TILE_NAME, arguments?.getString(TILE_NAME))
            .putExtra("isNotificationFlow", false)
        startActivity(intent)
    }

    companion object {
        private const val TILE_NAME = "tileName"

        @JvmStatic
        fun newInstance(buildModel: AppCollectionBuildModel): AppCollectionsFragment =
            AppCollectionsFragment().apply {
                this.buildModel = buildModel
                arguments = Bundle()
            }
    }
}
