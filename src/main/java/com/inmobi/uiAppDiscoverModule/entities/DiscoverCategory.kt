package com.inmobi.uiAppDiscoverModule.entities

/**
 * A category the discover screens list: [name] identifies it, [title] is shown.
 */
data class DiscoverCategory(val name: String, val title: String)
