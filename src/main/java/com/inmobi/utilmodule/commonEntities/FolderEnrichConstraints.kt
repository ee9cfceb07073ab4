package com.inmobi.utilmodule.commonEntities

/**
 * What the folder's content is narrowed to: the country and locales of the user, the folder and
 * the device brands it serves.
 */
data class FolderEnrichConstraints(
    val country: String,
    val locales: ArrayList<String>,
    val folderCategory: FolderCategory,
    val brands: ArrayList<String>
)
