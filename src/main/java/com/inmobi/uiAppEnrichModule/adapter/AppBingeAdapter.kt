/*
 * Supplies ViewPager2 pages with one AppBingeFragment for each list entry. Each fragment is built
 * from its page position and the shared category, so the entities themselves only set the page
 * count.
 */
package com.inmobi.uiAppEnrichModule.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity
import com.inmobi.uiAppEnrichModule.view.AppBingeFragment

class AppBingeAdapter(
    fragment: Fragment,
    var list: List<RecommendedAppEntity>,
    private val category: String?
) : FragmentStateAdapter(fragment) {

    fun updateData(newList: List<RecommendedAppEntity>) {
        this.list = newList
        // Replacing the list alone changes nothing on screen; this call makes the pager re-read
        // the count and rebuild its pages.
        notifyDataSetChanged()
    }

    override fun createFragment(position: Int): Fragment {
        return AppBingeFragment.newInstance(position, category)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
