package com.inmobi.recommendationRepo.model.domain.repository

import com.inmobi.recommendationRepo.model.data.db.CachePolicy
import com.inmobi.recommendationRepo.model.domain.model.Category
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity

/**
 * Recommended categories and apps. Calls that reach the service throw its errors
 * (retrofit2.HttpException, java.io.IOException) to the caller.
 */
interface RecommendationRepo {
    /** The categories that hold at least one app not marked installed. */
    suspend fun getCategoriesWithNonZeroApps(cachePolicy: CachePolicy.Type): List<Category>

    /** The apps of [category] in their order, less those marked installed. */
    suspend fun getAppsByCategory(category: String, cachePolicy: CachePolicy.Type): List<RecommendedAppEntity>

    /** The stored app of [packageName], if its category was fetched. */
    suspend fun getApp(packageName: String): RecommendedAppEntity?

    /** An installed app is no longer recommended. */
    suspend fun markAppInstalled(packageName: String)
}
