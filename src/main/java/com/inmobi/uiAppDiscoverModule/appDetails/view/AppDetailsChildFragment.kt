/*
 * Shows one app of the parent AppDetailsFragment's list, chosen by the index it was created with.
 * It must be a child of AppDetailsFragment, because it casts its parent and observes that
 * fragment's apps. Each time the list changes, it fills the title, description, icon and a
 * screenshot pager from the entry at its index.
 */
package com.inmobi.uiAppDiscoverModule.appDetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.inmobi.uiAppDiscoverModule.R
import com.inmobi.uiAppDiscoverModule.appDetails.adapter.ScreenshotsAdapter

/**
 * The page of one app of AppDetailsFragment: icon, title, description and screenshots.
 */
internal class AppDetailsChildFragment : Fragment() {

    companion object {
        private const val POSITION = "position"

        @JvmStatic
        fun newInstance(position: Int): AppDetailsChildFragment {
            val fragment = AppDetailsChildFragment()
            val args = Bundle()
            args.putInt(POSITION, position)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_app_details_child, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getInt gives 0 when the key is absent, which would show the first app.
        val position = requireArguments().getInt(POSITION)
        // A page restored before its parent has loaded the apps again shows once they are back.
        (requireParentFragment() as AppDetailsFragment).apps.observe(viewLifecycleOwner) { list ->
            val app = list.getOrNull(position) ?: return@observe
            // These views are looked up on every list change; an index past the end leaves them as
            // they were.
            view.findViewById<TextView>(R.id.appDetailsTitle).text = app.title
            view.findViewById<TextView>(R.id.appDetailsDescription).text = app.description
            Glide.with(this).load(app.iconUrl).into(view.findViewById<ImageView>(R.id.appDetailsIcon))
            // A new adapter is set on each list change, so the screenshot pager starts again from
            // its first image.
            view.findViewById<ViewPager2>(R.id.appDetailsScreenshots).adapter =
                ScreenshotsAdapter(this, app.screenshots)
        }
    }
}
