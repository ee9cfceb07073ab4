package com.inmobi.utilmodule.commonEntities

/**
 * The remote config service a folder reads its settings from.
 */
enum class RemoteConfigType {
    FIREBASE_CONFIG
}
