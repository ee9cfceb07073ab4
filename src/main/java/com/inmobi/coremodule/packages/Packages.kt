/*
 * Gives callers one entry point to stored package data. It creates the repository on first use and
 * passes insert, query and update calls on to it. It also turns CorePackages rows into
 * FolderFilteredApps that carry a given folder category. Each status enum is mapped value by value
 * into the matching filtered-app enum.
 */
package com.inmobi.coremodule.packages

import android.app.Application
import androidx.lifecycle.LiveData
import com.inmobi.packagesRepo.filteredApps.FolderFilteredAppOpenStatus
import com.inmobi.packagesRepo.filteredApps.FolderFilteredAppSelectedStatus
import com.inmobi.packagesRepo.filteredApps.FolderFilteredApps
import com.inmobi.utilmodule.commonEntities.FolderCategory

class Packages(private val application: Application) {

    /**
     * The repository is built on first access, and that is when it opens the database.
     */
    private val corePackageRepository: CorePackagesRepository by lazy{
        CorePackagesRepository(application)
    }

    fun fromPackagesToFilteredApps(corePackages: List<CorePackages>, folderCategory: FolderCategory): List<FolderFilteredApps> {
        val filteredAppsList = mutableListOf<FolderFilteredApps>()
        // The output keeps the input's order and length, and an empty input gives an empty list.
        corePackages.forEach { corePackage ->
            val filteredApp =
                FolderFilteredApps(
                    corePackage.packageName,
                    corePackage.appName,
                    selectedStatus =
                    when (corePackage.isSelected) {
                        // Matching status names are carried across one to one. Any other value
                        // falls back to NOT_DECIDED.
                        AppSelectedStatus.NOT_DECIDED -> FolderFilteredAppSelectedStatus.NOT_DECIDED
                        AppSelectedStatus.UNSELECTED -> FolderFilteredAppSelectedStatus.UNSELECTED
                        AppSelectedStatus.SELECTED -> FolderFilteredAppSelectedStatus.SELECTED
                        else -> FolderFilteredAppSelectedStatus.NOT_DECIDED
                    },
                    openedStatus = when (corePackage.isOpened) {
                        AppStatus.NOT_DECIDED -> FolderFilteredAppOpenStatus.NOT_DECIDED
                        AppStatus.UNOPENED -> FolderFilteredAppOpenStatus.UNOPENED
                        AppStatus.OPENED -> FolderFilteredAppOpenStatus.OPENED
                        else -> FolderFilteredAppOpenStatus.NOT_DECIDED
                    }, folderCategory
                )
            filteredAppsList.add(filteredApp)
        }
        return filteredAppsList
    }

    fun insertAllPackages(corePackages: List<CorePackages>) {
        corePackageRepository.insertAllPackages(corePackages)
    }

    fun getInstalledAppsFromDB(): LiveData<List<CorePackages>> {
        return corePackageRepository.getInstalledAppsFromDB()
    }

    suspend fun getSelectedAppsValue(): List<CorePackages> {
       return corePackageRepository.getSelectedAppsList()
    }

    /**
     * This returns at once, because the repository performs the write later on an IO coroutine.
     */
    fun updatePackage(corePackage: CorePackages){
        corePackageRepository.updatePackage(corePackage)
    }
}
