/*
 * Supplies the discover component's data for the folder. Categories and apps come from a
 * recommendation repository built per zone, and selections are written to the packages database.
 * Terms and privacy open in the web view activity. Every repository call goes through call, which
 * turns a value or a failure into a DataResponse but lets cancellation through. Fetched app lists
 * are remembered per category; setAppRefreshNotNeeded marks them so that the next request for each
 * returns the remembered list once instead of fetching. Attribution and tracker calls become
 * analytics events, and onboarding flags go to the core shared preferences file.
 */
package com.inmobi.uiFolderHomeModule

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.inmobi.configprovider.ConfigProvider
import com.inmobi.coremodule.database.PackageDatabase
import com.inmobi.coremodule.packages.AppSelectedStatus
import com.inmobi.coremodule.packages.AppStatus
import com.inmobi.coremodule.packages.CorePackages
import com.inmobi.coremodule.packages.Packages
import com.inmobi.installer.core.EnrichProvider
import com.inmobi.recommendationRepo.model.data.db.CachePolicy
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl
import com.inmobi.recommendationRepo.model.domain.model.entities.RecommendedAppEntity
import com.inmobi.recommendationRepo.model.domain.repository.RecommendationRepo
import com.inmobi.uiAppDiscoverModule.FolderAppDiscoverInterface
import com.inmobi.uiAppDiscoverModule.entities.DiscoverAppItem
import com.inmobi.uiAppDiscoverModule.entities.DiscoverAttributionApp
import com.inmobi.uiAppDiscoverModule.entities.DiscoverCategory
import com.inmobi.uisettingsmodule.webview.main.ui.WebViewActivity
import com.inmobi.uisettingsmodule.webview.models.WebViewPage
import com.inmobi.utilmodule.commonEntities.ClientID
import com.inmobi.utilmodule.commonEntities.ConsentSdkData
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.corepreference.CoreSdkPreferences
import com.inmobi.utilmodule.factory.ApiError
import com.inmobi.utilmodule.helper.DataResponse
import com.syraren.vz.R
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.HttpException

/**
 * The folder's side of the discover component: categories and apps from the recommendation
 * service, the user's choice of apps in the packages database, terms and privacy in the web view.
 * The zone and folder are those of the folder's latest launch.
 */
class FolderAppDiscoverImpl(
    private val context: Context,
    private val provider: EnrichProvider
) : FolderAppDiscoverInterface {

    /**
     * Built on first use from the application context, so the packages store is only created when
     * a method needs it.
     */
    private val packages by lazy { Packages(context.applicationContext as Application) }
    /**
     * One repository per zone id, built on the first request for that zone and reused afterwards;
     * the folder category is read when it is built, so a later category change does not reach a
     * zone that is already cached.
     */
    private val repos = HashMap<String, RecommendationRepo>()
    /**
     * A getter, so each use asks the context for the preferences again instead of holding one
     * instance.
     */
    private val prefs
        get() = context.getSharedPreferences(CoreSdkPreferences.FILE_NAME, Context.MODE_PRIVATE)

    /** The apps last given per category, and the categories whose next answer gives them again. */
    private val shownApps = HashMap<String, List<DiscoverAppItem>>()
    /**
     * A category named here gets its remembered list on its next request only, because the name is
     * removed as it is used.
     */
    private val keepShownApps = HashSet<String>()

    private fun repo(zoneId: String): RecommendationRepo = repos.getOrPut(zoneId) {
        RecommendationRepoImpl.build(
            context,
            provider.recommendedSdkUrl,
            zoneId,
            folderCategory = getFolderCategory(),
            appFlavour = CoreSdkPreferences.getPreferences(context).getString("APP_FLAVOUR")
        )
    }

    /**
     * The block's value becomes Success. An HttpException becomes an Error whose code is the HTTP
     * status, so 404 gives "404". Any other exception gives its simple class name, such as
     * "IOException", and its message, or an empty one when there is none.
     */
    private suspend fun <T> call(block: suspend () -> T): DataResponse<T, ApiError> = try {
        DataResponse.Success(block())
    } catch (e: CancellationException) {
        // Rethrown so the caller's coroutine still stops instead of receiving an Error.
        throw e
    } catch (e: Exception) {
        DataResponse.Error(
            ApiError((e as? HttpException)?.code()?.toString() ?: e.javaClass.simpleName, e.message.orEmpty())
        )
    }

    /**
     * Copies the entity's fields into a discover item; the selection flag comes from the caller.
     */
    private fun RecommendedAppEntity.toItem(isSelected: Boolean) =
        DiscoverAppItem(packageName, title, imgUrl, description, screenshots, isSelected)

    override suspend fun getCategories(zoneId: String): DataResponse<List<DiscoverCategory>, ApiError> =
        call {
            repo(zoneId).getCategoriesWithNonZeroApps(CachePolicy.Type.CLOUD_IF_NOT_IN_DB)
                .map { DiscoverCategory(it.name, it.title) }
        }

    override suspend fun getAppsByCategory(
        category: DiscoverCategory,
        zoneId: String
    ): DataResponse<List<DiscoverAppItem>, ApiError> {
        // remove is true only for a marked category, so the unchanged list is returned at most
        // once per setAppRefreshNotNeeded; a marked category with nothing remembered falls through
        // to a fetch.
        if (keepShownApps.remove(category.name)) shownApps[category.name]?.let { return DataResponse.Success(it) }
        return call {
            // The selected package names are read before the fetch; each returned app is marked by
            // membership in this set, so a selected app comes back with isSelected true.
            val selected = packages.getSelectedAppsValue().map { it.packageName }.toSet()
            // Only a successful fetch reaches also, so a failure leaves the previously remembered
            // list for that category in place.
            repo(zoneId).getAppsByCategory(category.name, CachePolicy.Type.CLOUD_IF_NOT_IN_DB)
                .map { it.toItem(it.packageName in selected) }
                .also { shownApps[category.name] = it }
        }
    }

    /** The lists shown before the details screen opened come back unchanged once. */
    override fun setAppRefreshNotNeeded() {
        // Marks every category fetched so far; categories fetched after this call are not marked.
        keepShownApps.addAll(shownApps.keys)
    }

    override suspend fun updateAppSelection(packageName: String, isSelected: Boolean) {
        // Uses the zone of the latest launch, and falls back to the package name as the title when
        // the repository has no app for it.
        val title = repo(getZoneId()).getApp(packageName)?.title ?: packageName
        val status = if (isSelected) AppSelectedStatus.SELECTED else AppSelectedStatus.UNSELECTED
        withContext(Dispatchers.IO) {
            // Reads the app's stored opened status, or UNOPENED when none is stored, so the record
            // written next carries that status rather than a fresh one.
            val opened = PackageDatabase.getDatabase(context.applicationContext as Application).appPackageDao()
                .getIsOpened(packageName) ?: AppStatus.UNOPENED
            packages.insertAllPackages(listOf(CorePackages(packageName, title, true, status, opened)))
        }
    }

    /**
     * Follows the database, recounting whenever the stored installed apps change; only SELECTED
     * ones count, so three stored apps with two selected give 2.
     */
    override suspend fun getSelectedAppsCount(): LiveData<Int> =
        packages.getInstalledAppsFromDB().map { apps -> apps.count { it.isSelected == AppSelectedStatus.SELECTED } }

    override suspend fun getSelectedAppsSize(): Int = packages.getSelectedAppsValue().size

    /** An app the recommendation service has not given (yet) is null. */
    override suspend fun getSelectedApps(): List<DiscoverAppItem?> =
        packages.getSelectedAppsValue().map { repo(getZoneId()).getApp(it.packageName)?.toItem(true) }

    override fun getTnCIntent(context: Context): Intent = WebViewActivity.getLaunchIntent(
        context,
        WebViewPage.TermsAndConditions(context.getString(R.string.discover_terms_url), context.getString(R.string.discover_terms))
    )

    override fun getPrivacyPolicyIntent(context: Context): Intent = WebViewActivity.getLaunchIntent(
        context,
        WebViewPage.PrivacyPolicy(context.getString(R.string.discover_privacy_url), context.getString(R.string.discover_privacy))
    )

    // The recommendation service gives no attribution or tracker urls: the folder's analytics
    // record the events instead.
    override suspend fun sendAttribution(appObj: DiscoverAttributionApp) = track("discover_attribution", appObj.packageName)

    override fun sendAttrTrackers(item: DiscoverAppItem) = track("discover_attr_trackers", item.packageName)

    override fun sendVtaUrl(item: DiscoverAppItem) = track("discover_vta", item.packageName)

    /**
     * Does nothing when the provider has no analytics callbacks.
     */
    private fun track(event: String, packageName: String) {
        provider.analyticsCallbacks?.trackEvents(event, hashMapOf("package_name" to packageName))
    }

    /** The folder's urls carry no macros of their own. */
    override fun getUrlWithMacroParameters(impressionBeaconUrl: String): String = impressionBeaconUrl

    override fun getStoreInfoIcon(): Int = provider.storeInfo.poweredByIcon

    // The folder shows no Meson ads, so there are no ad apps to list or select.
    override suspend fun getMesonFusionData(): List<DiscoverAppItem?> = emptyList()

    /**
     * Zero, to match the empty list from getMesonFusionData.
     */
    override suspend fun getSelectedMesonAppCount(): Int = 0

    /**
     * apply writes in the background, but getBoolean on these preferences sees the new value at
     * once.
     */
    override fun saveBooleanPref(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).apply()
    }

    override fun onUserOnboardingComplete() = saveBooleanPref(USER_ONBOARD_COMPLETE, true)

    /**
     * False until onUserOnboardingComplete has stored the flag.
     */
    override fun isUserInteractiveOnboardComplete(): Boolean = prefs.getBoolean(USER_ONBOARD_COMPLETE, false)

    override fun getConsentSdkData(): ConsentSdkData? = provider.consentSdkData

    /** The flavour of the folder's launch is the zone it asks the recommendation service for. */
    override fun getZoneId(): String = FoldersSDK.instance?.launchParams?.flavour ?: ""

    /**
     * UNDEFINED when no SDK has been built or no launch parameters exist.
     */
    override fun getFolderCategory(): FolderCategory =
        FoldersSDK.instance?.launchParams?.folderCategory ?: FolderCategory.UNDEFINED

    override fun getFolderClientId(): ClientID = ClientID(context.getString(R.string.installer_client_id))

    /**
     * The config lookup can return null, which is read as false.
     */
    override fun isGeoBasedPreselectEnabled(): Boolean =
        ConfigProvider.getInstance().getBoolean("FOLDER_IS_GEO_BASED_PRESELECT_ON", false) ?: false

    private companion object {
        const val USER_ONBOARD_COMPLETE = "USER_INTERACTIVE_ONBOARD_COMPLETE"
    }
}
