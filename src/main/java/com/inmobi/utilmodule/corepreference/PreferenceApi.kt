package com.inmobi.utilmodule.corepreference

/**
 * Read access to the folder's stored settings.
 */
interface PreferenceApi {
    /** The stored string of [key], or "" when none is stored. */
    fun getString(key: String): String
}
