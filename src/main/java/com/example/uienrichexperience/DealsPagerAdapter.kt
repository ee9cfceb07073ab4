/*
 * Supplies ViewPager2 pages from a list of (index, page type) pairs, building one fragment per
 * page from deals, promoted apps, cross-promo content or a programmatic ad. The page list starts
 * empty, so there are no pages until notifyViewPager fills it. createFragment reads the pair at a
 * position and uses its index into deals or promoApps where the type needs one. getItemId and
 * containsItem use the same id scheme to decide which saved fragments still match a page.
 */
package com.example.uienrichexperience

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.inmobi.dealsRepo.Deals
import com.inmobi.dealsviewmodule.DealsBuilder
import com.inmobi.dealsviewmodule.DealsFragmentHelper
import com.inmobi.dealsviewmodule.DealsPair
import com.inmobi.installer.core.AppContextAdapter
import com.inmobi.installer.core.AppLocalStore
import com.inmobi.promotionsdk.PromotionFragment
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity
import com.inmobi.uicrosspromomodule.CrossPromoFragment
import com.inmobi.uicrosspromomodule.CrossPromoFragmentHelper
import com.inmobi.uiprogrammaticadsmodule.view.ProgrammaticAdsFragment

class DealsPagerAdapter(
    listDeals: ArrayList<Deals>, fa: Fragment, listPromotionalApps: List<RecommendedAppEntity>,
    dealsEnabled: Boolean, mesonAdId: String?
) :
    FragmentStateAdapter(fa) {

    private val deals = listDeals
    private val hostFragment = fa
    private val promoApps = listPromotionalApps
    private val dealsEnabled = dealsEnabled
    private val mesonAdId = mesonAdId

    // Each page: index into its source list paired with the page type
    val mergedList = ArrayList<Pair<Int, PageType>>()

    override fun getItemCount(): Int = mergedList.size

    // A page's id joins its position and its pair, so a different page at a position gets a new
    // fragment instead of the old one.
    override fun getItemId(position: Int): Long = mergedList[position].let {
        (position.toLong() shl 34) or (it.first.toLong() shl 2) or it.second.ordinal.toLong()
    }

    /**
     * Scans every current position with the same encoding as getItemId, so an id matches only
     * while that position still holds the same pair.
     */
    override fun containsItem(itemId: Long): Boolean = mergedList.indices.any { getItemId(it) == itemId }

    /**
     * Every branch reaches the host fragment's activity with requireActivity, which throws if the
     * host is not attached.
     */
    override fun createFragment(position: Int): Fragment {
        val pageType = mergedList[position].second
        when (pageType) {
            PageType.DEALS -> {
                // The pair is stored on the shared helper before the builder runs, and it carries
                // the pager position along with the deal picked by the pair's index.
                DealsFragmentHelper.setDealsPair(DealsPair(deals[mergedList.get(position).first], position))
                val reviewClickHandler = DealsClickHandler()
                val dealsViewFragment = DealsBuilder.Builder(
                    reviewClickHandler,
                    AppContextAdapter(AppContextProvider(hostFragment.requireActivity().application)), dealsEnabled
                )
                    .build()
                return dealsViewFragment.dealsFragment
            }
            PageType.PROMO_APPS -> {
                val bundle = Bundle()
                // The pair's index selects the promoted app, so it must be within promoApps'
                // bounds.
                bundle.putParcelable(
                    "recommendedApps",
                    promoApps.get(mergedList.get(position).first)
                )
                bundle.putInt("fragmentPosition", position)

                val promotionFragment = PromotionFragment.getNewInstance(
                    AppContextAdapter(AppContextProvider(hostFragment.requireActivity().application)),
                    AppLocalStore(hostFragment.requireActivity().application)
                )
                promotionFragment.arguments = bundle
                return promotionFragment
            }
            PageType.CROSS_PROMO -> {
                // Only the position is recorded here; the pair's index is not used for this type.
                CrossPromoFragmentHelper.setPosition(position)
                return (CrossPromoFragment.getNewInstance(
                    AppContextAdapter(
                        AppContextProvider(hostFragment.requireActivity().application)
                    )
                ))
            }
            PageType.MESON_AD -> {
                // The pair's index is ignored, and mesonAdId is passed on even when it is null.
                return (ProgrammaticAdsFragment.newInstance(
                        AppContextAdapter(
                            AppContextProvider(hostFragment.requireActivity().application)
                        ), mesonAdId))
            }
        }
    }

    /**
     * Four constants fit the two low bits that getItemId gives to the ordinal.
     */
    enum class PageType {
        DEALS, PROMO_APPS, CROSS_PROMO, MESON_AD
    }

    // Replaces the pages only when the new list differs from the current one
    fun notifyViewPager(preProcessList: List<Pair<Int, PageType>>) {
        // Pair and enum equality compare contents, so an equal list causes no refresh. An empty
        // list clears every page.
        if (mergedList != preProcessList) {
            mergedList.clear()
            mergedList.addAll(preProcessList)
            notifyDataSetChanged()
        }
    }

}
