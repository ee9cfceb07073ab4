package com.inmobi.utilmodule.commonEntities

/**
 * What the consent SDK needs to keep the user's choice: the folder it is kept for.
 */
data class ConsentSdkData(val folderCategory: FolderCategory)
