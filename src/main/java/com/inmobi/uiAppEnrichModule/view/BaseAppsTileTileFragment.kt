/*
 * Abstract base fragment that, once its view exists, starts observing the view model's list of
 * categories with non-zero apps and then asks the view model to load that list under cachePolicy.
 * Each list the view model emits goes to recommendedCategoriesCallback, which subclasses override.
 */
package com.inmobi.uiAppEnrichModule.view

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.inmobi.recommendationRepo.model.data.db.CachePolicy
import com.inmobi.recommendationRepo.model.domain.model.Category
import com.inmobi.uiAppEnrichModule.domain.AppEnrichModule
import com.inmobi.uiAppEnrichModule.viewmodel.AppBingeViewModel
import com.inmobi.uiBaseEnrichModule.BaseTileFragment

abstract class BaseAppsTileTileFragment : BaseTileFragment() {
    open val viewModel: AppBingeViewModel by viewModels()
    open val appDataProvider = AppEnrichModule.appsDataProvider

    /**
     * Read only in onViewCreated, so a subclass must override or set it before the view is created
     * for it to affect the load.
     */
    open var cachePolicy = CachePolicy.Type.CLOUD_IF_NOT_IN_DB

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initObservers()
        viewModel.getCategoriesWithNonZeroApps(cachePolicy)
    }

    open fun initObservers() {
        viewModel.listOfCategoriesWithNonZeroApps.observe(viewLifecycleOwner) {
            recommendedCategoriesCallback(it)
        }
    }

    /**
     * Hook for subclasses; receives the categories that have at least one app. Does nothing by default.
     */
    open fun recommendedCategoriesCallback(categories: List<Category>) {
    }
}
