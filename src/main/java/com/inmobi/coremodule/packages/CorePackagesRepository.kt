/*
 * Wraps the package and shopping-app DAOs from PackageDatabase and forwards reads and writes to
 * them. The scope runs on the Main dispatcher, but updatePackage launches its write on a separate
 * IO scope. insertToDb merges statuses already stored for each package into incoming rows before
 * inserting them. performGetOperation emits a database LiveData source and then stores a fresh
 * result.
 */
package com.inmobi.coremodule.packages

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import com.inmobi.coremodule.database.PackageDatabase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Locale
import kotlin.coroutines.CoroutineContext

class CorePackagesRepository(private val application: Application): CoroutineScope {
    private lateinit var corePackagesDao: CorePackagesDao
    private lateinit var  shoppingAppsDao: ShoppingAppsDao

    /**
     * Both DAOs are set here, so the lateinit fields are ready before any method runs.
     */
    init{
        val db = PackageDatabase.getDatabase(application)
        corePackagesDao = db.appPackageDao()
        shoppingAppsDao = db.shoppingAppsDao()
    }
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main

    fun getInstalledAppsFromDB(): LiveData<List<CorePackages>> {
           return corePackagesDao.getAllPackages()

    }

    private fun getIsSelected(packageName: String): AppSelectedStatus? {
        // A stored NOT_DECIDED is reported as SELECTED. Any other stored value is returned, and
        // this is null when the package has no row.
        return  if(corePackagesDao.getIsSelected(packageName) == AppSelectedStatus.NOT_DECIDED)
                    AppSelectedStatus.SELECTED
                else
                    corePackagesDao.getIsSelected(packageName)
    }

    private fun getIsOpened(packageName: String): AppStatus {
        return corePackagesDao.getIsOpened(packageName) ?: AppStatus.UNOPENED
    }

    private fun insertToDb(installedPackages: List<String>,installableApps:List<CorePackages>){
        installableApps.forEach { installableApp ->
            if(installedPackages.contains(installableApp.packageName.lowercase(Locale.ROOT))){
                val selectedStatus = getIsSelected(installableApp.packageName)
                // Null here means the package has no row. For example, a newly installed package
                // with no row becomes SELECTED and OPENED. A stored UNSELECTED stays UNSELECTED
                // and keeps its stored open status, or UNOPENED.
                installableApp.isSelected =  if (selectedStatus == null ) AppSelectedStatus.SELECTED else selectedStatus
                installableApp.isOpened = if (selectedStatus == null ) AppStatus.OPENED else getIsOpened(installableApp.packageName)
                installableApp.isShopping = true
            }
            else{
                // A package that is not installed keeps its stored selection, or NOT_DECIDED if it
                // has none. Its shopping flag is left as given.
                installableApp.isSelected = corePackagesDao.getIsSelected(installableApp.packageName) ?: AppSelectedStatus.NOT_DECIDED
                installableApp.isOpened = getIsOpened(installableApp.packageName)
            }
        }
        corePackagesDao.insertAll(installableApps)
    }

    fun insertAllPackages(corePackages: List<CorePackages>) {
        corePackagesDao.insertAll(corePackages)
    }

    suspend fun getSelectedAppsList(): List<CorePackages> {
        return corePackagesDao.getSelectedAppsList()
    }

    fun updatePackage(corePackage: CorePackages){
        // The update runs in a new IO scope that nothing holds or cancels. The call returns before
        // the write finishes.
        CoroutineScope(Dispatchers.IO).launch { corePackagesDao.update(corePackage) }
    }

    // Emits the database source, then stores the result of the fresh query.
    private fun <T> performGetOperation(
        databaseQuery: () -> LiveData<T>,
        freshQuery: suspend () -> T,
        saveCallResult: suspend (T) -> Unit
    ): LiveData<T> = liveData(Dispatchers.IO) {
        // The source is emitted first, so observers see the stored rows while the fresh query
        // runs. When saveCallResult writes, the emitted source reflects the change.
        emitSource(databaseQuery.invoke().map { it })
        val freshResult = freshQuery.invoke()
        saveCallResult(freshResult)
    }
}
