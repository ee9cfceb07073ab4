/*
 * Exposes the PackagesSdkUrl given at construction through AppStatsInterface, returning that same
 * stored value on every read.
 */
package com.inmobi.installer.core

import com.inmobi.appStats.AppStatsInterface
import com.inmobi.utilmodule.commonEntities.PackagesSdkUrl

class AppStatsImpl(
    val fpackagesSdkUrl: PackagesSdkUrl
) : AppStatsInterface {
    override val packagesSdkUrl: PackagesSdkUrl
        get() = fpackagesSdkUrl
}
