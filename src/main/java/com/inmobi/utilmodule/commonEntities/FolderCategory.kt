package com.inmobi.utilmodule.commonEntities

/**
 * The folder a screen or repository works for; its name prefixes the folder's preference file.
 */
enum class FolderCategory {
    Shopping,
    UNDEFINED
}
