/*
 * Declares the recommendation service's two GET requests as suspending Retrofit calls. Each
 * request sends zoneId, folderCategory and flavour as query parameters, and getApps also sends the
 * category. The JSON replies become lists through the Gson converter that
 * RecommendationRepoImpl.build installs.
 */
package com.inmobi.recommendationRepo.model.data.network

import com.inmobi.recommendationRepo.model.domain.model.Category
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The recommendation service, relative to RecommendedSdkUrl's base url.
 */
interface RecommendationApi {
    @GET("categories")
    suspend fun getCategories(
        @Query("zoneId") zoneId: String,
        @Query("folderCategory") folderCategory: String,
        @Query("flavour") flavour: String
    ): List<Category>

    @GET("apps")
    suspend fun getApps(
        @Query("category") category: String,
        @Query("zoneId") zoneId: String,
        @Query("folderCategory") folderCategory: String,
        @Query("flavour") flavour: String
    ): List<RecommendedAppEntity>
}
