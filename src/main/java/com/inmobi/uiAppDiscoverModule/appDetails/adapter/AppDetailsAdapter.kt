/*
 * Pages app details in a ViewPager2, where each page is a child fragment created from its position
 * alone. The child fragment therefore finds its own item, and the page count follows the list.
 */
package com.inmobi.uiAppDiscoverModule.appDetails.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.inmobi.uiAppDiscoverModule.appDetails.view.AppDetailsChildFragment
import com.inmobi.uiAppDiscoverModule.entities.DiscoverAppItem

internal class AppDetailsAdapter(fragment: Fragment, list: List<DiscoverAppItem>) :
    FragmentStateAdapter(fragment) {

    var list: List<DiscoverAppItem> = list
    override fun getItemCount(): Int {
        return list.size
    }

    override fun createFragment(position: Int): Fragment {
        return AppDetailsChildFragment.newInstance(position)
    }

    /**
     * Null or empty input is ignored, so the pager keeps its last non-empty list; otherwise the
     * whole data set is redrawn.
     */
    fun updateData(list: List<DiscoverAppItem>?){
        list?.let {
            if (it.isNotEmpty()){
                this.list = it
                notifyDataSetChanged()
            }
        }
    }
}
