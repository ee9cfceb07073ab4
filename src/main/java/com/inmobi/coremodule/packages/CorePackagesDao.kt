/*
 * Room queries over package_table: a live list of all rows, single-column lookups of a package's
 * selected and opened state, bulk insert and single-row update.
 */
package com.inmobi.coremodule.packages

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface CorePackagesDao {
    @Query("SELECT * FROM package_table")
    fun getAllPackages(): LiveData<List<CorePackages>>

    /**
     * Null when no row has that package name.
     */
    @Query("SELECT is_selected FROM package_table WHERE package_name = :packageName")
    fun getIsSelected(packageName: String): AppSelectedStatus?

    @Query("SELECT is_opened FROM package_table WHERE package_name = :packageName")
    fun getIsOpened(packageName: String): AppStatus?

    /**
     * A row with the same package name is replaced.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(corePackages: List<CorePackages>)

    /**
     * Defaults to SELECTED; passing another status lists the rows in that state instead.
     */
    @Query("SELECT * FROM package_table WHERE is_selected = :status")
    suspend fun getSelectedAppsList(status: AppSelectedStatus = AppSelectedStatus.SELECTED): List<CorePackages>

    @Update
    fun update(corePackage: CorePackages)
}
