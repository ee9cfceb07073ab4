/*
 * An app filtered into a folder, with tri-state selection and opened flags. In each flag,
 * NOT_DECIDED is the third value beside the two decided ones.
 */
package com.inmobi.packagesRepo.filteredApps

import com.inmobi.utilmodule.commonEntities.FolderCategory

enum class FolderFilteredAppSelectedStatus {
    NOT_DECIDED,
    UNSELECTED,
    SELECTED
}

enum class FolderFilteredAppOpenStatus {
    NOT_DECIDED,
    UNOPENED,
    OPENED
}

data class FolderFilteredApps(
    val packageName: String,
    val appName: String,
    val selectedStatus: FolderFilteredAppSelectedStatus,
    val openedStatus: FolderFilteredAppOpenStatus,
    val folderCategory: FolderCategory
)
