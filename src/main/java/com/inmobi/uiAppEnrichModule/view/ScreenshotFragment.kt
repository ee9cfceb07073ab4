/*
 * Shows one screenshot image that Glide loads from a URL. newInstance stores the URL in the
 * arguments under "image_url", and onCreate reads it back. onViewCreated then finds the image view
 * in the inflated layout and starts the load, so the URL is already set when it is used.
 */
package com.inmobi.uiAppEnrichModule.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.inmobi.uiAppEnrichModule.R

class ScreenshotFragment : Fragment() {
    /**
     * Stays null if there are no arguments or the key is absent, and Glide is then given null.
     */
    private var imageUrl: String? = null
    private lateinit var imageScreenshot: AppCompatImageView

    private fun initUi(v: View) {
        imageScreenshot = v.findViewById(R.id.imageViewScreenshot)
        Glide.with(this).load(imageUrl).into(imageScreenshot)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            imageUrl = it.getString("image_url")
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUi(view)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_screenshot, container, false)
    }

    companion object {
        @JvmStatic
        fun newInstance(url: String): ScreenshotFragment {
            val fragment = ScreenshotFragment()
            val args = Bundle()
            // This key must match the one read in onCreate. Putting it in the arguments lets the
            // URL survive fragment recreation.
            args.putString("image_url", url)
            fragment.arguments = args
            return fragment
        }
    }
}
