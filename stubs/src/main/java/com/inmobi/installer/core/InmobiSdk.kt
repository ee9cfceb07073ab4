// Stand-in for the InMobi ads SDK: it records that it was initialised and started and shows no ad.
package com.inmobi.installer.core

import android.content.Context

object InmobiSdk {
    var appId: String? = null
        private set
    var isInitialized = false
        private set
    var isStarted = false
        private set

    fun init(context: Context, appId: String, isDebug: Boolean, optOutDsr: Boolean) {
        this.appId = appId
        isInitialized = true
    }

    fun start(context: Context) {
        isStarted = true
    }
}
