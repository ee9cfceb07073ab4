package com.inmobi.uiAppDiscoverModule.entities

/**
 * An app the discover screens show; [isSelected] is whether the user chose it for the folder.
 */
data class DiscoverAppItem(
    val packageName: String,
    val title: String,
    val iconUrl: String,
    val description: String,
    val screenshots: List<String>,
    var isSelected: Boolean = false
)
