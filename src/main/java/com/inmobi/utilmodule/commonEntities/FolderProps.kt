package com.inmobi.utilmodule.commonEntities

/**
 * The stored property of a folder: its flavour and the name it shows.
 */
data class FolderProps(val flavour: String, val name: String)
