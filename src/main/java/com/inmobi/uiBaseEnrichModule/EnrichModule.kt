package com.inmobi.uiBaseEnrichModule

/**
 * One module of a folder: the tile it shows on the folder's home screen and its title.
 */
abstract class EnrichModule {
    abstract fun getTileFragment(): BaseTileFragment

    abstract fun getCollectionTitle(): String

    /** The module's part of its remote config keys. */
    abstract fun getTileRemoteTag(): String
}
