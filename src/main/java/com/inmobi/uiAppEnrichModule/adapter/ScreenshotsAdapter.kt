/*
 * Feeds a ViewPager2 one ScreenshotFragment per URL, so page n shows listUrl[n]; the list is set
 * only at construction.
 */
package com.inmobi.uiAppEnrichModule.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.inmobi.uiAppEnrichModule.view.ScreenshotFragment

class ScreenshotsAdapter(fragment: Fragment, private val listUrl: List<String>): FragmentStateAdapter(fragment){
    override fun createFragment(position: Int): Fragment {
        // The pager passes positions from 0 until getItemCount.
        return ScreenshotFragment.newInstance(listUrl[position])
    }

    override fun getItemCount(): Int {
        return listUrl.size
    }
}
