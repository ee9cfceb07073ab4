package com.inmobi.uisettingsmodule.webview.utils

import androidx.annotation.IdRes
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

object Extensions {
    /**
     * The NavController of the NavHostFragment held by the FragmentContainerView [id]. Asked of the
     * fragment rather than of the view, so it works from onCreate, before the view is attached.
     */
    fun findNavController(activity: FragmentActivity, @IdRes id: Int): NavController =
        (activity.supportFragmentManager.findFragmentById(id) as NavHostFragment).navController
}
