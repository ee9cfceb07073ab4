// Stand-in for Firebase Remote Config (not served by the registry): it holds the values a run sets
// in [RemoteConfigBuilder.values], as fetched remote config would; a key without a value gives null,
// so ConfigProvider answers the caller's default.
package com.inmobi.installer.core

import android.content.Context
import com.google.firebase.FirebaseApp
import java.util.concurrent.ConcurrentHashMap

class RemoteConfigBuilder(firebaseApp: FirebaseApp?, context: Context) {

    fun getString(key: String): String? = values[key]

    fun getBoolean(key: String): Boolean? = values[key]?.toBooleanStrictOrNull()

    companion object {
        @JvmStatic
        val values = ConcurrentHashMap<String, String>()
    }
}
