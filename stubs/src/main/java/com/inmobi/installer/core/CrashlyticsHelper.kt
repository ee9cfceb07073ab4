// Stand-in for Firebase Crashlytics (a remote crash-reporting service): log and recordException
// write to the Android log under the tag "Crashlytics".
package com.inmobi.installer.core

import android.content.Context
import android.util.Log

object CrashlyticsHelper {
    fun getCrashlytics(context: Context): Crashlytics = Crashlytics

    object Crashlytics {
        fun log(message: String) {
            Log.i("Crashlytics", message)
        }

        fun recordException(throwable: Throwable) {
            Log.e("Crashlytics", "recorded exception", throwable)
        }
    }
}
