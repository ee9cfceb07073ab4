// Stand-in for the consent SDK: it keeps the user's opt-out choice in the app's preferences
// (false until set) and tells its ConsentInfoListeners when that choice changes. No consent UI.
package com.inmobi.consentSdkHelper

import android.content.Context
import com.inmobi.installer.core.ConsentConfig
import com.inmobi.installer.core.ConsentInfoListener
import java.util.concurrent.CopyOnWriteArraySet

class ConsentSdk private constructor(config: ConsentConfig) {
    private val prefs = config.context.getSharedPreferences(
        "consent_" + config.consentSdkData.folderCategory.name, Context.MODE_PRIVATE
    )
    private val listeners = CopyOnWriteArraySet<ConsentInfoListener>()

    var optOutDSRToggleStatus: Boolean
        get() = prefs.getBoolean(KEY_OPT_OUT_DSR, false)
        set(value) {
            if (value == optOutDSRToggleStatus) return
            prefs.edit().putBoolean(KEY_OPT_OUT_DSR, value).apply()
            listeners.forEach { it.onConsentInfoUpdateSuccess() }
        }

    fun addConsentInfoListener(listener: ConsentInfoListener) {
        listeners.add(listener)
    }

    class Builder(config: ConsentConfig) {
        init {
            instance = ConsentSdk(config)
        }
    }

    companion object {
        private const val KEY_OPT_OUT_DSR = "opt_out_dsr"
        private var instance: ConsentSdk? = null

        @JvmStatic
        fun getInstance(): ConsentSdk? = instance
    }
}
