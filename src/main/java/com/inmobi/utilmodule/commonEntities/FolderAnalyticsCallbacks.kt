package com.inmobi.utilmodule.commonEntities

import java.util.HashMap

/**
 * Where the folder's modules send user attributes and analytics events.
 */
interface FolderAnalyticsCallbacks {
    fun setUserAttribute(hashMap: HashMap<String, String>)
    fun trackEvents(event: String, params: HashMap<String, String>)
}
