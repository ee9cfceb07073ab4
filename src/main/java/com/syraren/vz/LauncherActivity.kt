package com.syraren.vz

import android.app.Activity
import android.os.Bundle

/**
 * The app's entry in the launcher: it opens the folder and finishes.
 */
class LauncherActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val app = application as ShoppingFolderApplication
        app.launchFolder(app.defaultLaunchParams, intent)
        finish()
    }
}
