package com.inmobi.analyticsprovider

import android.content.Context
import com.inmobi.utilmodule.commonEntities.FolderAnalyticsCallbacks
import java.util.HashMap

/**
 * The app-wide analytics sink: forwards to the callbacks it was built with (nothing when none).
 */
class AnalyticsProvider private constructor(private val callbacks: FolderAnalyticsCallbacks?) :
    FolderAnalyticsCallbacks {

    override fun setUserAttribute(hashMap: HashMap<String, String>) {
        callbacks?.setUserAttribute(hashMap)
    }

    override fun trackEvents(event: String, params: HashMap<String, String>) {
        callbacks?.trackEvents(event, params)
    }

    class Builder(context: Context, private val callbacks: FolderAnalyticsCallbacks?) {
        /** Builds the provider and makes it the one [getInstance] answers. */
        fun build(): AnalyticsProvider = AnalyticsProvider(callbacks).also { instance = it }
    }

    companion object {
        @Volatile
        private var instance: AnalyticsProvider? = null

        @JvmStatic
        fun getInstance(): AnalyticsProvider? = instance
    }
}
