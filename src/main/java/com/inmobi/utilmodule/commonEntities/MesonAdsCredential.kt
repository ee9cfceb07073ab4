package com.inmobi.utilmodule.commonEntities

/**
 * The credential of the folder's Meson ad placements.
 */
data class MesonAdsCredential(val appId: String)
