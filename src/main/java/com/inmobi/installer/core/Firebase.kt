package com.inmobi.installer.core

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.FirebaseOptions
import com.google.firebase.initialize

/**
 * firebase-common's FirebaseApp under the name the code uses. (FirebaseOptions is imported from
 * firebase-common: its nested Builder can't be reached through an alias.)
 */
typealias FirebaseApp = com.google.firebase.FirebaseApp

/** firebase-common's `Firebase` entry point. */
object FirebaseDefaults {
    @JvmField
    val FirebaseApp: Firebase = Firebase
}

/** firebase-common's `Firebase.initialize` functions. */
object FirebaseInitializer {
    /** The default app, from the options in the app's resources; null when they are missing. */
    @JvmStatic
    fun initialize(firebase: Firebase, context: Context): FirebaseApp? = firebase.initialize(context)

    @JvmStatic
    fun initialize(firebase: Firebase, context: Context, options: FirebaseOptions, name: String): FirebaseApp =
        firebase.initialize(context, options, name)
}
