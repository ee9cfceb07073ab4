package com.inmobi.installer.core

import android.content.Context

/**
 * A launch's cache, with the context it was created in.
 */
class EnrichContext(cache: EnrichCache, context: Context)
