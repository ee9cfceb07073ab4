/*
 * Room database holding the package and shopping-app tables, one DAO per table; getDatabase hands
 * out a single instance per Application object.
 */
package com.inmobi.coremodule.database

import android.app.Application
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.inmobi.coremodule.packages.CorePackages
import com.inmobi.coremodule.packages.CorePackagesDao
import com.inmobi.coremodule.packages.CoreShoppingApps
import com.inmobi.coremodule.packages.ShoppingAppsDao

@Database(entities = [CorePackages::class, CoreShoppingApps::class], version = 1)
abstract class PackageDatabase : RoomDatabase() {
    abstract fun appPackageDao(): CorePackagesDao
    abstract fun shoppingAppsDao(): ShoppingAppsDao

    companion object {
        @Volatile
        private var INSTANCE: PackageDatabase? = null
        private var owner: Application? = null

        // One instance per application, shared by every repository.
        fun getDatabase(application: Application): PackageDatabase = synchronized(this) {
            // Reuses the instance only when it was built for this same Application; another
            // Application replaces both the instance and its owner.
            INSTANCE?.takeIf { owner === application }
                ?: Room.databaseBuilder(application, PackageDatabase::class.java, "package_database")
                    .build().also { INSTANCE = it; owner = application }
        }
    }
}
