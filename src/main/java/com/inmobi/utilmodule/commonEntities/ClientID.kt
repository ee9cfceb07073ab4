package com.inmobi.utilmodule.commonEntities

/**
 * The id a folder identifies itself with to the services it calls.
 */
data class ClientID(val id: String)
