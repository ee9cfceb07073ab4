/*
 * Lists the categories that still have apps as tappable rows, and rebuilds the list each time the
 * view model's LiveData changes. The view model is shared through activityViewModels, so the
 * category stored by a tap and the button type it sets are visible to the rest of the activity. A
 * tap first puts the category name into the activity's intent and then changes fragmentButtonType.
 */
package com.inmobi.uiAppEnrichModule.collection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.inmobi.recommendationRepo.model.data.db.CachePolicy
import com.inmobi.uiAppEnrichModule.R
import com.inmobi.uiAppEnrichModule.binge.FragmentButtonType
import com.inmobi.uiAppEnrichModule.viewmodel.AppBingeViewModel

/**
 * The categories that have apps; choosing one shows its binge.
 */
class EnrichCollectionFragment : Fragment() {

    /**
     * Scoped to the activity, not this fragment, so it outlives switches between this list and the
     * binge.
     */
    private val viewModel: AppBingeViewModel by activityViewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_enrich_collection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.collection_categories)
        // Each change clears and re-inflates every row, so rows never pile up across updates.
        viewModel.listOfCategoriesWithNonZeroApps.observe(viewLifecycleOwner) { categories ->
            list.removeAllViews()
            categories.forEach { category ->
                val item = layoutInflater.inflate(R.layout.item_collection_category, list, false) as TextView
                item.text = category.title
                item.setOnClickListener {
                    // The binge reads its category from the activity's extras.
                    requireActivity().intent.putExtra("tileCategory", category.name)
                    // The extra is put before the button type changes, so whatever reacts to the
                    // change already finds the category.
                    viewModel.fragmentButtonType.value = FragmentButtonType.BUTTON_CANCEL_CATEGORY
                }
                list.addView(item)
            }
        }
        // Requested after the observer is attached; the rows appear when the view model posts to
        // listOfCategoriesWithNonZeroApps.
        viewModel.getCategoriesWithNonZeroApps(CachePolicy.Type.CLOUD_IF_NOT_IN_DB)
    }

    companion object {
        @JvmStatic
        fun newInstance() = EnrichCollectionFragment()
    }
}
