package com.inmobi.utilmodule.commonEntities

/**
 * Base urls (ending in "/") of the recommendation service, staging and production.
 */
data class RecommendedSdkUrl(val baseUrlSta: String, val baseUrlProd: String)
