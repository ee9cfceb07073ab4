/*
 * Launch parameters for the shopping folder. They pass a fixed "Shopping" label and null for three
 * base parameters, and they override how the enrichment modules for a folder are built. Building
 * the modules reads the application's folderBuildParamsProvider, so it works only after
 * ShoppingFolderApplication.onCreate has set that provider.
 */
package com.syraren.vz

import com.inmobi.installer.core.AdsConfigHolder
import com.inmobi.installer.core.CountryInfo
import com.inmobi.installer.core.DataStore
import com.inmobi.installer.core.EnrichCache
import com.inmobi.installer.core.EnrichContext
import com.inmobi.installer.core.EnrichNetwork
import com.inmobi.installer.core.EnrichZapsProvider
import com.inmobi.installer.core.FolderLaunchParams
import com.inmobi.uiBaseEnrichModule.EnrichModule
import com.inmobi.utilmodule.commonEntities.DataProvider
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.FolderEnrichConstraints
import com.inmobi.utilmodule.commonEntities.MesonAdsCredential
import com.inmobi.utilmodule.commonEntities.RemoteConfigType

/**
 * Keeps category, flavour, constraints and application as its own fields because getEnrichZaps
 * needs them; the other arguments go straight to the base class.
 */
class ShoppingLaunchParams(
    private val launchCategory: FolderCategory,
    private val launchFlavour: String,
    zapsCache: EnrichCache,
    moduleContext: EnrichContext,
    private val launchConstraints: FolderEnrichConstraints,
    private val launchApplication: ShoppingFolderApplication,
    networkZaps: EnrichNetwork,
    adsConfigHolder: AdsConfigHolder,
    dataStore: DataStore,
    firebaseConfig: RemoteConfigType,
    meson: MesonAdsCredential
) : FolderLaunchParams(
    launchCategory,
    "Shopping",
    launchFlavour,
    null, null, null, networkZaps, adsConfigHolder, zapsCache, moduleContext, dataStore, firebaseConfig, launchConstraints, meson
){


    /**
     * Creates a new EnrichZapsProvider on each call and returns its modules keyed by Int. The
     * Meson credential is read again from CountryInfo rather than taken from the constructor.
     * Throws NullPointerException if the application's provider is still null.
     */
    override fun getEnrichZaps(dataProvider: DataProvider?): Map<Int, EnrichModule> {
        return EnrichZapsProvider(
            launchApplication.folderBuildParamsProvider!!,
            launchApplication,
            launchConstraints,
            launchFlavour,
            launchCategory,
            CountryInfo.getFolderMesonAdsCredential(),
            dataProvider
        ).getEnrichZaps()
    }

}
