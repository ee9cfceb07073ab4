/*
 * Pages a list of screenshot URLs in a ViewPager2, creating one ScreenshotFragment per URL; the
 * list is fixed at construction, so new URLs need a new adapter.
 */
package com.inmobi.uiAppDiscoverModule.appDetails.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.inmobi.uiAppDiscoverModule.appDetails.view.ScreenshotFragment

internal class ScreenshotsAdapter(fragment: Fragment, private val listUrl: List<String>) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        return listUrl.size
    }

    override fun createFragment(position: Int): Fragment {
        return ScreenshotFragment.newInstance(listUrl[position])
    }
}
