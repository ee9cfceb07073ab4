package com.inmobi.utilmodule.commonEntities

/**
 * Base urls (ending in "/") of the packages service, staging and production.
 */
data class PackagesSdkUrl(val baseUrlSta: String, val baseUrlProd: String)
