/*
 * Wires an InstallNotificationBuilder to a recommendation repository built from the config's
 * recommended-service URL, which appName uses for fallback titles.
 */
package com.inmobi.notificationbuildersdk

import android.content.Context
import com.inmobi.installer.core.NotificationConfig
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl

object NotificationBuilderUtility {
    @JvmStatic
    fun getNotificationBuilder(context: Context, config: NotificationConfig) =
        InstallNotificationBuilder(context, config, RecommendationRepoImpl.build(context, config.recommendedSdkUrl))
}
