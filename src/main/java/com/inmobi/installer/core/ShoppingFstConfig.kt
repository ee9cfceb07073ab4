/*
 * Supplies the shared full-screen takeover with this app's settings: fixed recommendation base
 * URLs for staging and production, the Shopping folder category, and the app flavour read from
 * core preferences once at construction. User attributes and tracked events are forwarded to the
 * optional analytics callbacks.
 */
package com.inmobi.installer.core

import com.inmobi.shareduifullscreentakeover.builder.SharedFstInterface
import com.inmobi.utilmodule.commonEntities.FolderAnalyticsCallbacks
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.RecommendedSdkUrl
import com.inmobi.utilmodule.corepreference.CoreSdkPreferences
import com.inmobi.utilmodule.corepreference.PreferenceApi
import com.syraren.vz.ShoppingFolderApplication

import java.util.HashMap

class ShoppingFstConfig(application: ShoppingFolderApplication, private val analyticsCallbacks: FolderAnalyticsCallbacks?) : SharedFstInterface {
    private val recommendedSdkUrl: RecommendedSdkUrl =
        RecommendedSdkUrl(
            baseUrlSta = "https://sta-api.backend.example/apps/engine/v1/",
            baseUrlProd = "https://api.backend.example/apps/engine/v1/")

    override fun getRecommendedSdkUrl(): RecommendedSdkUrl = recommendedSdkUrl

    private val flavorName: String

    init {
        val appPreference: PreferenceApi = CoreSdkPreferences.getPreferences(application)
        // Read once in init, so a later change to APP_FLAVOUR in preferences is not seen by
        // getFlavorName.
        flavorName = appPreference.getString("APP_FLAVOUR")
    }

    override fun getFolderCategory(): String {
        return FolderCategory.Shopping.name
    }

    override fun getFlavorName(): String {
        return flavorName
    }

    /**
     * With null callbacks, attribute and event calls are dropped without error.
     */
    override fun setUserAttribute(hashMap: HashMap<String, String>) {
        analyticsCallbacks?.setUserAttribute(hashMap)
    }

    override fun trackEvents(event: String, params: HashMap<String, String>) {
        analyticsCallbacks?.trackEvents(event,params)
    }
}
