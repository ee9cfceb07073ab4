package com.inmobi.uiAppDiscoverModule

/**
 * The part of [FolderAppDiscoverInterface] that reports what the user does in the discover screens.
 */
interface TrackEventsListener
