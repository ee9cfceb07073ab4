/*
 * The requests a web view screen acts on: finish, or go back.
 */
package com.inmobi.uisettingsmodule.webview.utils

sealed class NavigationAction {
    object Finish : NavigationAction()
    object GoBack : NavigationAction()
}
