package com.inmobi.installer.core

import androidx.annotation.DrawableRes
import com.inmobi.utilmodule.commonEntities.PackagesSdkUrl
import com.inmobi.utilmodule.commonEntities.RecommendedSdkUrl

/**
 * What the install notifications need: the services' urls and the small icon.
 */
data class NotificationConfig(
    val packagesSdkUrl: PackagesSdkUrl,
    val recommendedSdkUrl: RecommendedSdkUrl,
    @DrawableRes val iconId: Int
)
