package com.inmobi.uiAppEnrichModule.domain

import com.inmobi.utilmodule.commonEntities.DataProvider

/**
 * What the app modules share: the data the folder's host handed to them.
 */
object AppEnrichModule {
    var appsDataProvider: DataProvider? = null
}
