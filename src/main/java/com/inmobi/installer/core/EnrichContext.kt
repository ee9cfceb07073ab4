package com.inmobi.installer.core

import android.content.Context

/**
 * A launch's cache, with the context it was created in.
 */
class EnrichContext(val cache: EnrichCache, val context: Context)
