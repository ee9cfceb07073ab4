package com.inmobi.uiAppDiscoverModule.entities

/**
 * The app an attribution is sent for.
 */
data class DiscoverAttributionApp(val packageName: String)
