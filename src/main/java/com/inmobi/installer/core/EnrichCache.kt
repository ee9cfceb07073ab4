package com.inmobi.installer.core

/**
 * Cache of the folder's module content for one launch.
 */
class EnrichCache
