/*
 * Room entity for rows of package_table, one per package name (the primary key), with a shopping
 * flag and selection and open statuses that default to NOT_DECIDED and UNOPENED.
 */
package com.inmobi.coremodule.packages

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import org.jetbrains.annotations.NotNull

@Entity(tableName = "package_table")
data class CorePackages(

    @PrimaryKey
    @NotNull
    @ColumnInfo(name = "package_name")
    val packageName: String,

    @ColumnInfo(name = "app_name")
    var appName: String,

    @ColumnInfo(name = "is_shopping")
    var isShopping:Boolean,

    @ColumnInfo(name = "is_selected")
    var isSelected: AppSelectedStatus = AppSelectedStatus.NOT_DECIDED,

    @ColumnInfo(name = "is_opened")
    var isOpened: AppStatus = AppStatus.UNOPENED
)
