/*
 * Room storage for categories, recommended apps and a set of installed package names. The DAO
 * lists a category's apps by position while excluding anything in installed_apps, and counts the
 * installed ones, so insertInstalled hides that app from later getApps results. Screenshot URL
 * lists are stored as JSON text through Gson. getInstance keeps one database for each application
 * context.
 */
package com.inmobi.recommendationRepo.model.data.db

import android.content.Context
import androidx.room.Dao
import androidx.room.Database
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.inmobi.recommendationRepo.model.domain.model.Category
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity

/**
 * Only the package name is stored. REPLACE makes inserting the same package again leave a single
 * row.
 */
@Entity(tableName = "installed_apps")
data class InstalledApp(@PrimaryKey val packageName: String)

@Dao
interface RecommendationDao {
    @Query("SELECT * FROM categories ORDER BY position")
    suspend fun getCategories(): List<Category>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCategories(categories: List<Category>)

    /**
     * For example, with apps a, b and c in category games and b in installed_apps, getApps returns
     * a then c by position, and countInstalledApps returns 1.
     */
    @Query(
        "SELECT * FROM recommended_apps WHERE category = :category AND packageName NOT IN " +
            "(SELECT packageName FROM installed_apps) ORDER BY position"
    )
    suspend fun getApps(category: String): List<RecommendedAppEntity>

    @Query(
        "SELECT COUNT(*) FROM recommended_apps WHERE category = :category AND packageName IN " +
            "(SELECT packageName FROM installed_apps)"
    )
    suspend fun countInstalledApps(category: String): Int

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertApps(apps: List<RecommendedAppEntity>)

    @Query("SELECT * FROM recommended_apps WHERE packageName = :packageName")
    suspend fun getApp(packageName: String): RecommendedAppEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertInstalled(app: InstalledApp)
}

/**
 * Room calls these to store List<String> columns as JSON text. The anonymous TypeToken keeps the
 * element type that erasure would drop.
 */
class ScreenshotsConverter {
    private val gson = Gson()

    @TypeConverter
    fun fromList(urls: List<String>): String = gson.toJson(urls)

    @TypeConverter
    fun toList(json: String): List<String> =
        gson.fromJson(json, object : TypeToken<List<String>>() {}.type)
}

@Database(entities = [Category::class, RecommendedAppEntity::class, InstalledApp::class], version = 1, exportSchema = false)
@TypeConverters(ScreenshotsConverter::class)
abstract class RecommendationDatabase : RoomDatabase() {
    abstract fun dao(): RecommendationDao

    companion object {
        @Volatile
        private var instance: RecommendationDatabase? = null
        private var owner: Context? = null

        /** One database per application. */
        fun getInstance(context: Context): RecommendationDatabase = synchronized(this) {
            val app = context.applicationContext
            // Reuses the cached database only when it was built for this same application context
            // object. Otherwise it builds a new one named recommendation.db and caches it together
            // with its owner.
            instance?.takeIf { owner === app } ?: Room.databaseBuilder(
                app, RecommendationDatabase::class.java, "recommendation.db"
            ).build().also {
                instance = it
                owner = app
            }
        }
    }
}
