/*
 * Declares the contract the host implements for the discover module. Its suspend members fetch
 * categories, apps and selection state, and the other members return intents, preferences, consent
 * data or folder identifiers, or forward tracking events. The builder keeps one implementation in
 * a companion field, and the details activity calls setAppRefreshNotNeeded on it when back is
 * pressed.
 */
package com.inmobi.uiAppDiscoverModule

import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import com.inmobi.uiAppDiscoverModule.entities.DiscoverAppItem
import com.inmobi.uiAppDiscoverModule.entities.DiscoverAttributionApp
import com.inmobi.uiAppDiscoverModule.entities.DiscoverCategory
import com.inmobi.utilmodule.commonEntities.ClientID
import com.inmobi.utilmodule.commonEntities.ConsentSdkData
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.factory.ApiError
import com.inmobi.utilmodule.helper.DataResponse

interface FolderAppDiscoverInterface : TrackEventsListener {
    fun getUrlWithMacroParameters(impressionBeaconUrl: String): String
    fun getStoreInfoIcon(): Int?
    suspend fun getSelectedAppsCount(): LiveData<Int>
    suspend fun getMesonFusionData(): List<DiscoverAppItem?>?
    suspend fun getSelectedAppsSize(): Int
    suspend fun getSelectedMesonAppCount(): Int
    suspend fun getSelectedApps(): List<DiscoverAppItem?>?
    suspend fun updateAppSelection(packageName: String, isSelected: Boolean)
    /**
     * Data and failures come back together in a DataResponse whose error type is ApiError.
     */
    suspend fun getAppsByCategory(
        category: DiscoverCategory,
        zoneId: String
    ): DataResponse<List<DiscoverAppItem>, ApiError>

    suspend fun sendAttribution(appObj: DiscoverAttributionApp)
    fun sendAttrTrackers(item: DiscoverAppItem)
    fun getTnCIntent(context: Context): Intent
    fun getPrivacyPolicyIntent(context: Context): Intent
    fun sendVtaUrl(item: DiscoverAppItem)
    fun saveBooleanPref(key: String, value: Boolean)
    fun getConsentSdkData(): ConsentSdkData?
    fun onUserOnboardingComplete()
    fun isUserInteractiveOnboardComplete(): Boolean
    fun getZoneId(): String
    suspend fun getCategories(zoneId: String): DataResponse<List<DiscoverCategory>, ApiError>
    fun getFolderCategory(): FolderCategory
    fun getFolderClientId(): ClientID
    fun setAppRefreshNotNeeded()
    fun isGeoBasedPreselectEnabled(): Boolean
}
