package com.inmobi.installer.core

import android.content.Context

/**
 * A launch's network access, bound to its module context.
 */
class EnrichNetwork(moduleContext: EnrichContext, context: Context)
