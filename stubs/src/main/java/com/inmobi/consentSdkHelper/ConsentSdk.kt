// Stand-in for the consent SDK: it reads the user's opt-out choice stored in the app's preferences
// (false until set). No consent UI.
package com.inmobi.consentSdkHelper

import android.content.Context
import com.inmobi.installer.core.ConsentConfig

class ConsentSdk private constructor(config: ConsentConfig) {
    private val prefs = config.context.getSharedPreferences(
        "consent_" + config.consentSdkData.folderCategory.name, Context.MODE_PRIVATE
    )

    val optOutDSRToggleStatus: Boolean
        get() = prefs.getBoolean(KEY_OPT_OUT_DSR, false)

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
