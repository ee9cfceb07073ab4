package com.inmobi.installer.core

import android.content.Context
import com.inmobi.uiAppEnrichModule.domain.AppEnrichModule
import com.inmobi.uiBaseEnrichModule.EnrichModule
import com.inmobi.utilmodule.commonEntities.DataProvider
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.FolderEnrichConstraints
import com.inmobi.utilmodule.commonEntities.MesonAdsCredential

/**
 * The modules of the folder, keyed by the order in which the home screen shows them. The flavour
 * is the zone the modules ask the recommendation service for.
 */
class EnrichZapsProvider(
    private val provider: EnrichProvider,
    private val context: Context,
    private val enrichConstraints: FolderEnrichConstraints,
    private val flavour: String,
    private val folderCategory: FolderCategory,
    mesonAdsCredential: MesonAdsCredential,
    private val dataProvider: DataProvider?
) {
    fun getEnrichZaps(): Map<Int, EnrichModule> {
        AppEnrichModule.appsDataProvider = dataProvider
        return mapOf(
            0 to FolderCollectionEnrichModule(context, provider, enrichConstraints, flavour, folderCategory)
        )
    }
}
