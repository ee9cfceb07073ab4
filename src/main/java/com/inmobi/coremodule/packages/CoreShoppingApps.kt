/*
 * Room entity for the shopping_apps table, whose only column is the package name used as key.
 */
package com.inmobi.coremodule.packages

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "shopping_apps")
data class CoreShoppingApps(
    @PrimaryKey
    @ColumnInfo(name = "package_name")
    val packageName: String
)
