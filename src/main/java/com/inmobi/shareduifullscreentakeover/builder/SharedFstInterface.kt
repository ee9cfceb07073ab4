package com.inmobi.shareduifullscreentakeover.builder

import com.inmobi.utilmodule.commonEntities.RecommendedSdkUrl
import java.util.HashMap

/**
 * What the host app gives the full-screen takeover: where its recommendations come from, the
 * folder and flavour it runs for, and where its analytics go.
 */
interface SharedFstInterface {
    fun getRecommendedSdkUrl(): RecommendedSdkUrl
    fun getFolderCategory(): String
    fun getFlavorName(): String
    fun setUserAttribute(hashMap: HashMap<String, String>)
    fun trackEvents(event: String, params: HashMap<String, String>)
}
