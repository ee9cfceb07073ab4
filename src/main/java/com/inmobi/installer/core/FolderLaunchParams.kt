package com.inmobi.installer.core

import com.inmobi.uiBaseEnrichModule.EnrichModule
import com.inmobi.utilmodule.commonEntities.DataProvider
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.FolderEnrichConstraints
import com.inmobi.utilmodule.commonEntities.MesonAdsCredential
import com.inmobi.utilmodule.commonEntities.RemoteConfigType

/**
 * What a folder is opened with. Each folder says which modules it shows through [getEnrichZaps].
 */
abstract class FolderLaunchParams(
    val folderCategory: FolderCategory,
    val folderName: String,
    val flavour: String,
    /** A Firebase project of the folder's own; without one the default app is used. */
    val firebaseCredentials: FirebaseCredentials?,
    folderIcon: Int?,
    folderTheme: Int?,
    enrichNetwork: EnrichNetwork,
    adsConfigHolder: AdsConfigHolder,
    enrichCache: EnrichCache,
    enrichContext: EnrichContext,
    dataStore: DataStore,
    remoteConfigType: RemoteConfigType,
    enrichConstraints: FolderEnrichConstraints,
    mesonAdsCredential: MesonAdsCredential
) {
    /** The folder's modules, keyed by the order in which they are shown. */
    abstract fun getEnrichZaps(dataProvider: DataProvider?): Map<Int, EnrichModule>

    data class FirebaseCredentials(val projectId: String, val applicationId: String, val apiKey: String)
}
