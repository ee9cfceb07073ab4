/*
 * Holds the page a web view screen shows and passes on its navigation requests. setWebViewPage
 * must be called before the view model is created; later calls do not change an existing instance.
 * goBack reaches only collectors that are active at that moment. The one-slot buffer lets tryEmit
 * hand one action to a slow collector; a further action that arrives before that one is taken is
 * dropped.
 */
package com.inmobi.uisettingsmodule.webview.main

import androidx.lifecycle.ViewModel
import com.inmobi.uisettingsmodule.webview.models.WebViewPage
import com.inmobi.uisettingsmodule.webview.utils.NavigationAction
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

class WebViewMainViewModel : ViewModel() {
    // Each view model starts at the page set last, before it was created.
    private val _homePage = MutableStateFlow(pendingPage)
    val homePage: StateFlow<WebViewPage> = _homePage.asStateFlow()

    private val _navigationAction = MutableSharedFlow<NavigationAction>(extraBufferCapacity = 1)
    val navigationAction: SharedFlow<NavigationAction> = _navigationAction.asSharedFlow()

    fun goBack() {
        _navigationAction.tryEmit(NavigationAction.GoBack)
    }

    companion object {
        private var pendingPage: WebViewPage = WebViewPage.PrivacyPolicy("", "")

        fun setWebViewPage(page: WebViewPage) {
            pendingPage = page
        }
    }
}
