/*
 * Shows one web page in a WebView built in code, with JavaScript on or off as the default
 * JavascriptConfig says. The url comes from the bundle that getArguments builds; without it the
 * view stays blank.
 */
package com.inmobi.uisettingsmodule.webview.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import com.inmobi.installer.core.JavascriptConfig

class WebViewFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val webView = WebView(requireContext())
        webView.settings.javaScriptEnabled = JavascriptConfig.defaultConfig().isJavaScriptEnabled
        // Links open in this web view rather than in a browser.
        webView.webViewClient = WebViewClient()
        arguments?.getString(ARG_URL)?.let { webView.loadUrl(it) }
        return webView
    }

    companion object {
        private const val ARG_URL = "url"

        /**
         * Set this bundle as the fragment's arguments so that onCreateView finds the url under its
         * key.
         */
        fun getArguments(url: String): Bundle = Bundle().apply { putString(ARG_URL, url) }
    }
}
