/*
 * Builds the collection tile for a folder's enrich screen: getTileFragment gathers URLs, store
 * info, keys and callbacks from the provider plus this module's constraints, zone and category
 * into an AppCollectionBuildModel, creates an AppCollectionsFragment from it, and adds the
 * collection title to the fragment's arguments. The title comes from remote config under a key
 * derived from getTileRemoteTag, falling back to a string resource.
 */
package com.inmobi.installer.core

import android.content.Context

import com.inmobi.configprovider.ConfigProvider
import com.inmobi.uiAppEnrichModule.models.AppCollectionBuildModel
import com.inmobi.uiAppEnrichModule.view.AppCollectionsFragment
import com.inmobi.uiBaseEnrichModule.BaseTileFragment
import com.inmobi.uiBaseEnrichModule.EnrichModule
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.FolderEnrichConstraints

class FolderCollectionEnrichModule(
    private val context: Context,
    private val provider: EnrichProvider,
    private val enrichConstraints: FolderEnrichConstraints,
    private val zoneId: String,
    private val folderCategory: FolderCategory
) : EnrichModule() {

    override fun getTileFragment(): BaseTileFragment {
        return AppCollectionsFragment.newInstance(
            AppCollectionBuildModel(
                recommendedSdkUrl = provider.getRecommendedSdkUrl(),
                storeInfo = provider.getStoreInfo(),
                moengageKey = provider.getMoengageKey(),
                packagesSdkUrl = provider.getPackagesSdkUrl(),
                moengageNotifResourceProvider = provider.getMoengageNotifiResourceProvider(),
                enrichConstraints = enrichConstraints,
                zoneId = zoneId,
                folderCategory = folderCategory,
                analyticsCallbacks = provider.getAnalyticsCallbacks()
            )
        ).apply {
            // If newInstance left no arguments bundle, the safe call skips storing the title
            // entirely.
            arguments?.putString("tileName", this@FolderCollectionEnrichModule.getCollectionTitle())
        }
    }

    override fun getCollectionTitle(): String {
        // With the tag below the key is Folder_CollectionsZapp_Name; the resource string is the
        // default when config has no value for it.
        return ConfigProvider.getInstance().getString(
            key = "Folder_${getTileRemoteTag()}_Name",
            context.getString(com.syraren.vz.R.string.app_collection_tile_collection_title)
        )
    }

    override fun getTileRemoteTag(): String {
        return "CollectionsZapp"
    }
}
