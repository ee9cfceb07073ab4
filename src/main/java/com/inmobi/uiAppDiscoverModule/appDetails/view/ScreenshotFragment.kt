/*
 * Shows one screenshot. newInstance stores the URL in the fragment's arguments, onCreate reads it
 * back, and once the view exists Glide loads that URL into the image view. Keeping the URL in
 * arguments instead of a constructor lets the system recreate the fragment with it.
 */
package com.inmobi.uiAppDiscoverModule.appDetails.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.inmobi.uiAppDiscoverModule.R

internal class ScreenshotFragment : Fragment() {

    private var imageUrl: String? = null
    private lateinit var imageScreenshot: ImageView


    companion object {
        private const val IMAGE_URL = "image_url"

        @JvmStatic
        fun newInstance(url: String): ScreenshotFragment {
            val fragment = ScreenshotFragment()
            val args = Bundle()
            args.putString(IMAGE_URL, url)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments, imageUrl stays null.
        arguments?.let {
            imageUrl = it.getString(IMAGE_URL)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_screenshot, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    private fun initUi(view: View) {
        imageScreenshot = view.findViewById(R.id.imageViewScreenshot)

        // Glide.with(this) ties the request to this fragment's lifecycle, pausing and clearing it
        // along with the fragment.
        Glide.with(this)
            .load(imageUrl)
            .into(imageScreenshot)


    }
}
