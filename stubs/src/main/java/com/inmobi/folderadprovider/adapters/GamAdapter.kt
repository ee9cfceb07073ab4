// Stand-in for the Google Ad Manager adapter: it records that it was built and that its ad SDK was
// initialised; it loads and shows no ad.
package com.inmobi.folderadprovider.adapters

import android.content.Context
import com.inmobi.utilmodule.commonEntities.FolderAnalyticsCallbacks

class GamAdapter private constructor(
    val optOutDsr: Boolean,
    val analyticsCallbacks: FolderAnalyticsCallbacks?
) {
    var isAdSdkInitialized = false
        private set

    fun initAdSdk(onInitialized: (() -> Unit)?) {
        isAdSdkInitialized = true
        onInitialized?.invoke()
    }

    companion object {
        private var instance: GamAdapter? = null

        @JvmStatic
        fun build(context: Context, optOutDsr: Boolean, analyticsCallbacks: FolderAnalyticsCallbacks?) {
            instance = GamAdapter(optOutDsr, analyticsCallbacks)
        }

        @JvmStatic
        fun getInstance(): GamAdapter = instance ?: throw IllegalStateException("GamAdapter.build was not called")
    }
}
