package com.inmobi.coremodule.packages

import androidx.room.Dao

/**
 * DAO of the shopping_apps table; CorePackagesRepository holds it but runs no query on it.
 */
@Dao
interface ShoppingAppsDao
