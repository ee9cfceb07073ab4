package com.inmobi.uisettingsmodule.webview.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A page that WebViewActivity shows: the url loaded in the web view and the title of the toolbar.
 */
sealed class WebViewPage : Parcelable {
    @Parcelize
    data class ViewPrivacyPolicy(val url: String, val title: String) : WebViewPage()

    @Parcelize
    data class PrivacyPolicy(val url: String, val title: String) : WebViewPage()

    @Parcelize
    data class TermsAndConditions(val url: String, val title: String) : WebViewPage()

    @Parcelize
    data class ViewWebPage(val url: String, val title: String) : WebViewPage()
}
