/*
 * Requires implementers to expose a PackagesSdkUrl through one read-only property.
 */
package com.inmobi.appStats

import com.inmobi.utilmodule.commonEntities.PackagesSdkUrl

interface AppStatsInterface {
    val packagesSdkUrl: PackagesSdkUrl
}
