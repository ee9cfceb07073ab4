/*
 * Serves categories and apps from the Room DAO first, and calls the Retrofit service only when the
 * DAO has nothing for the request. On that path it stores the reply, with each item's index as its
 * position, and then reads it back. The private constructor is reached only through build, which
 * resolves a base url, makes the Retrofit service or none, and passes it with the database's DAO
 * and the request values. Without a url, reads the DAO can answer still work, but any call that
 * must reach the service throws. Installed marks are stored rows that the category filter counts
 * against each category's appCount.
 */
package com.inmobi.recommendationRepo.model.data.repository

import android.content.Context
import com.inmobi.recommendationRepo.model.data.db.CachePolicy
import com.inmobi.recommendationRepo.model.data.db.InstalledApp
import com.inmobi.recommendationRepo.model.data.db.RecommendationDao
import com.inmobi.recommendationRepo.model.data.db.RecommendationDatabase
import com.inmobi.recommendationRepo.model.data.network.RecommendationApi
import com.inmobi.recommendationRepo.model.domain.model.Category
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity
import com.inmobi.recommendationRepo.model.domain.repository.RecommendationRepo
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.RecommendedSdkUrl
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Categories and apps of the recommendation service, kept in the app's recommendation database.
 */
class RecommendationRepoImpl private constructor(
    private val dao: RecommendationDao,
    private val api: RecommendationApi?,
    private val zoneId: String,
    private val folderCategory: FolderCategory,
    private val appFlavour: String
) : RecommendationRepo {

    /**
     * Called only inside the cache-miss branches, so a repository built without a url still
     * answers from stored rows.
     */
    private fun service() = api ?: throw IllegalStateException("no recommendation service url")

    private suspend fun getCategories(cachePolicy: CachePolicy.Type): List<Category> =
        when (cachePolicy) {
            // An empty table is the only miss. If the service also returns no categories, the
            // table stays empty and the next call asks the service again.
            CachePolicy.Type.CLOUD_IF_NOT_IN_DB -> dao.getCategories().ifEmpty {
                // Positions follow the reply's order: the first category gets 0, the second 1, and
                // so on.
                dao.insertCategories(
                    service().getCategories(zoneId, folderCategory.name, appFlavour)
                        .mapIndexed { i, category -> category.copy(position = i) }
                )
                // Reads back from the DAO rather than returning the reply, so callers always get
                // what is stored, in the DAO's order.
                dao.getCategories()
            }
        }

    /**
     * Keeps a category while it recommends more apps than are marked installed in it. For example,
     * appCount 5 with 2 installed is kept, while 3 with 3 installed is dropped. This runs one
     * count query per category.
     */
    override suspend fun getCategoriesWithNonZeroApps(cachePolicy: CachePolicy.Type): List<Category> =
        getCategories(cachePolicy).filter { it.appCount > dao.countInstalledApps(it.name) }

    override suspend fun getAppsByCategory(
        category: String,
        cachePolicy: CachePolicy.Type
    ): List<RecommendedAppEntity> = when (cachePolicy) {
        CachePolicy.Type.CLOUD_IF_NOT_IN_DB -> dao.getApps(category).ifEmpty {
            // Each app is stamped with the requested category, whatever the reply held, and with
            // its index in the reply as its position, so that dao.getApps(category) finds them
            // afterwards.
            dao.insertApps(
                service().getApps(category, zoneId, folderCategory.name, appFlavour)
                    .mapIndexed { i, app -> app.copy(category = category, position = i) }
            )
            dao.getApps(category)
        }
    }

    /**
     * Only reads stored rows and never calls the service, so an app is found only after its
     * category has been fetched.
     */
    override suspend fun getApp(packageName: String): RecommendedAppEntity? = dao.getApp(packageName)

    override suspend fun markAppInstalled(packageName: String) {
        dao.insertInstalled(InstalledApp(packageName))
    }

    companion object {
        /** Points the client at another server (e.g. one on this machine); the shipped urls stay. */
        const val BASE_URL_PROPERTY = "recommendation.baseUrl"

        /**
         * [isStaging] picks the staging url, [isDebuggable] logs the calls; [zoneId],
         * [folderCategory] and [appFlavour] go with every request.
         */
        @JvmStatic
        fun build(
            context: Context,
            recommendedSdkUrl: RecommendedSdkUrl?,
            zoneId: String = "",
            isStaging: Boolean = false,
            folderCategory: FolderCategory = FolderCategory.UNDEFINED,
            isDebuggable: Boolean = false,
            appFlavour: String = ""
        ): RecommendationRepo {
            // The system property overrides both shipped urls. With neither the property nor
            // recommendedSdkUrl, baseUrl is null and no service is built.
            val baseUrl = System.getProperty(BASE_URL_PROPERTY)
                ?: recommendedSdkUrl?.let { if (isStaging) it.baseUrlSta else it.baseUrlProd }
            val api = baseUrl?.let {
                val client = OkHttpClient.Builder().apply {
                    if (isDebuggable) {
                        // The BODY level logs the headers and bodies of every request and reply,
                        // and it is added only when isDebuggable.
                        addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY))
                    }
                }.build()
                // Retrofit's baseUrl throws for a url that cannot be parsed or whose path doesn't
                // end in '/', so a bad url fails here in build rather than on the first request.
                Retrofit.Builder().baseUrl(it).client(client)
                    .addConverterFactory(GsonConverterFactory.create()).build()
                    .create(RecommendationApi::class.java)
            }
            // The DAO comes from RecommendationDatabase.getInstance, while each build makes its
            // own OkHttp client and Retrofit service.
            return RecommendationRepoImpl(
                RecommendationDatabase.getInstance(context).dao(), api, zoneId, folderCategory, appFlavour
            )
        }
    }
}
