// Stand-in for the ad manager's callbacks into the app: it only keeps the context; no ad is shown.
package com.inmobi.installer.core

import android.content.Context

class AdManagerCallbacks(val context: Context)
