/*
 * Starts the shopping folder app process. It first moves old shared preferences into a store named
 * with the category prefix and seeds the folder properties. It then builds, in order, the
 * enrichment provider, analytics, consent, Firebase and remote config, the installer with its
 * install callbacks, the folders SDK, the ad adapters and the full-screen takeover. Later steps
 * read state that earlier steps create: folderBuildParamsProvider is set before any SDK that takes
 * its callbacks or URLs, and ConfigProvider is built before remote config is read. launchFolder
 * passes launch params to the folders SDK built in onCreate, and ShoppingLaunchParams reads
 * folderBuildParamsProvider back from this object.
 */
package com.syraren.vz

import android.app.Application
import android.content.Context
import android.content.Intent
import android.util.Log
import android.webkit.WebView
import androidx.work.Configuration
import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.initialize
import com.inmobi.analyticsprovider.AnalyticsProvider
import com.inmobi.appopenmodule.AppInstallStateHandler
import com.inmobi.configprovider.ConfigProvider
import com.inmobi.consentSdkHelper.ConsentSdk
import com.inmobi.folderadprovider.FolderAdManagerProvider
import com.inmobi.folderadprovider.adapters.GamAdapter
import com.inmobi.installer.core.AdManagerCallbacks
import com.inmobi.installer.core.AdsConfigHolder
import com.inmobi.installer.core.AppContextHolder
import com.inmobi.installer.core.ConsentConfig
import com.inmobi.installer.core.CountryInfo
import com.inmobi.installer.core.DataStore
import com.inmobi.installer.core.EnrichCache
import com.inmobi.installer.core.EnrichContext
import com.inmobi.installer.core.EnrichNetwork
import com.inmobi.installer.core.EnrichProvider
import com.inmobi.installer.core.FolderLaunchParams
import com.inmobi.installer.core.InmobiSdk
import com.inmobi.installer.core.InstallerListener
import com.inmobi.installer.core.NotificationConfig
import com.inmobi.installer.core.RemoteConfigBuilder
import com.inmobi.installer.core.ShoppingFstConfig
import com.inmobi.installerinmobi.InmobiInstallerProvider
import com.inmobi.installerprovider.InstallerSDK
import com.inmobi.notificationbuildersdk.NotificationBuilderEventHandler
import com.inmobi.notificationbuildersdk.NotificationBuilderUtility
import com.inmobi.recommendationRepo.model.data.repository.RecommendationRepoImpl
import com.inmobi.shareduifullscreentakeover.builder.SharedFstBuilder
import com.inmobi.uiFolderHomeModule.FoldersSDK
import com.inmobi.uiutilmodule.InstallEventHandler
import com.inmobi.uiutilmodule.installer.InstallerConnectionManager
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.FolderEnrichConstraints
import com.inmobi.utilmodule.commonEntities.FolderProps
import com.inmobi.utilmodule.commonEntities.RemoteConfigType
import com.inmobi.utilmodule.commonEntities.StoreInfo
import com.inmobi.utilmodule.core.CoreVariables
import com.inmobi.utilmodule.corepreference.CoreSdkPreferences
import com.inmobi.utilmodule.functions.GlobalFunctions
import com.inmobi.utilmodule.helper.FolderActivitySourceTracker

/**
 * Also gives WorkManager its configuration through Configuration.Provider, so WorkManager reads
 * workManagerConfiguration instead of building its default.
 */
class ShoppingFolderApplication : Application(), Configuration.Provider {

    /**
     * Null until onCreate builds it. ShoppingLaunchParams.getEnrichZaps dereferences it with !!,
     * so it must be set before any folder is launched.
     */
    var folderBuildParamsProvider: EnrichProvider? = null

    /**
     * Lazy, so getPreferences runs on first read of preferences, by which time the Application has
     * its base context, rather than at construction.
     */
    private val preferencesLazy: Lazy<CoreSdkPreferences> = lazy {
        CoreSdkPreferences.getPreferences(this)
    }

    val preferences: CoreSdkPreferences
        get() = preferencesLazy.value

    // Whether the installer preselects apps, read from remote config
    private val installerPreselectConfig: Boolean
        get() = ConfigProvider.getInstance()
            .getBoolean("FOLDER_IS_PRESELECT_ON_FOR_INSTALLER", false) ?: false

    /**
     * Kept so launchFolder can reach the SDK. While it is null, the safe call in launchFolder does
     * nothing.
     */
    private var foldersSdk: FoldersSDK? = null

    override fun onCreate() {
        super.onCreate()
        // Set first so that SDK code run later in onCreate can reach the application context
        // through the holder.
        AppContextHolder.appContext = this

        // onCreate runs in every process of the app, and WebView needs a separate data directory
        // in each process. The installer service process and the main process get different
        // suffixes, and any other process gets none.
        if (Application.getProcessName() == packageName + ":installerService") {
            WebView.setDataDirectorySuffix("installerService")
        } else if (Application.getProcessName() == packageName) {
            WebView.setDataDirectorySuffix("app")
        }

        // Moves every entry of the old unprefixed store into the Shopping-prefixed store and
        // removes it from the old one, so on the next start the old store is empty and the loop
        // copies nothing.
        val oldPreferences =
            getSharedPreferences("FOLDER_CoreModuleSharedPreferences", Context.MODE_PRIVATE)
        val newPreferences = getSharedPreferences(
            FolderCategory.Shopping.name + "_FOLDER_CoreModuleSharedPreferences",
            Context.MODE_PRIVATE
        )

        // Only Boolean, String, Int, Long and Float values move; any other type, such as a string
        // set, stays in the old store. Each write and each removal uses commit, so it is saved
        // synchronously before the next entry.
        for ((key, value) in oldPreferences.all) {
            when (value) {
                is Boolean -> {
                    newPreferences.edit()
                        .putBoolean(key!!, value).commit()
                    oldPreferences.edit().remove(key).commit()
                }

                is String -> {
                    newPreferences.edit()
                        .putString(key!!, value).commit()
                    oldPreferences.edit().remove(key).commit()
                }

                is Int -> {
                    newPreferences.edit()
                        .putInt(key!!, value).commit()
                    oldPreferences.edit().remove(key).commit()
                }

                is Long -> {
                    newPreferences.edit()
                        .putLong(key!!, value).commit()
                    oldPreferences.edit().remove(key).commit()
                }

                is Float -> {
                    newPreferences.edit()
                        .putFloat(key!!, value).commit()
                    oldPreferences.edit().remove(key).commit()
                }
            }
        }

        // Seeds folder properties only when none are saved, so a saved value stays even if the
        // country code changes later. Country code "in" picks the first flavour name and any other
        // code picks the second; defaultLaunchParams uses the same rule.
        if (preferences.getFolderProperty(FolderCategory.Shopping) == null) {
            preferences.saveFolderProperty(
                FolderCategory.Shopping,
                FolderProps(
                    if (CountryInfo.getCountryCode(this) == "in") "Moto_IN_Shopping" else "Moto_Universal_Shopping",
                    resources.getString(R.string.app_name),
                )
            )
        }

        // Built before analytics because the analytics builder and the SDKs below take its
        // callbacks and URLs.
        folderBuildParamsProvider = EnrichProvider(storeInfo, this)
        AnalyticsProvider.Builder(
            this, folderBuildParamsProvider!!.analyticsCallbacks
        ).build()
        // defaultLaunchParams is a getter that creates a new object on each read, so it is read
        // once here and the same instance goes to Firebase setup and to foldersSdk.
        val launchParamsProvider = defaultLaunchParams
        val consentSdkData = folderBuildParamsProvider?.consentSdkData
        // ConsentSdk is built only when the provider has consent data. The later
        // ConsentSdk.getInstance() reads use ?. and fall back to false for the DSR toggle.
        consentSdkData?.let { ConsentSdk.Builder(ConsentConfig(this, it)) }
        // With credentials, a Firebase app named after the folder name is reused if this process
        // already has one; otherwise a new app is created under that name with those credentials.
        // Without credentials the default app is initialized.
        var firebaseApp: FirebaseApp?
        if (launchParamsProvider.firebaseCredentials != null) {
            // Linear search over the registered apps: existing holds the match, or null once the
            // iterator runs out.
            val apps: Iterator<FirebaseApp> = FirebaseApp.getApps(this).iterator()
            var found = false
            var existing: FirebaseApp?
            while (true) {
                if (apps.hasNext()) {
                    existing = apps.next()
                    if (existing.name == launchParamsProvider.folderName) {
                        found = true
                        break
                    }
                } else {
                    existing = null
                    break
                }
            }
            firebaseApp = if (!found) {
                val options: FirebaseOptions = FirebaseOptions.Builder()
                    .setProjectId(launchParamsProvider.firebaseCredentials.projectId)
                    .setApplicationId(launchParamsProvider.firebaseCredentials.applicationId)
                    .setApiKey(launchParamsProvider.firebaseCredentials.apiKey)
                    .build()
                Firebase.initialize(this, options, launchParamsProvider.folderName)
            } else {
                existing
            }
            // If firebaseApp is still null here, the default Firebase app is used instead.
            if (firebaseApp == null) {
                firebaseApp = Firebase.initialize(this)
            }
        } else {
            firebaseApp = Firebase.initialize(this)
        }
        // Remote config is bound to the Firebase app chosen above, and every ConfigProvider read,
        // including installerPreselectConfig, depends on this call having run.
        ConfigProvider.builder(RemoteConfigBuilder(firebaseApp, this))
        // The installer takes its client id and secret from string resources and gets three
        // install callbacks in turn: install event analytics, app install state backed by a
        // recommendation repository, and the notification builder.
        InstallerSDK.Builder().run {
            val constraints = InmobiInstallerProvider.Constraints(
                this@ShoppingFolderApplication.getString(R.string.installer_client_id),
                this@ShoppingFolderApplication.getString(R.string.installer_client_secret)
            )
            var inmobiInstaller =
                InmobiInstallerProvider.initialize(this@ShoppingFolderApplication, constraints,
                    InstallerListener(this@ShoppingFolderApplication))

            inmobiInstaller.registerInstallCallback(
                InstallEventHandler.getInstance(
                    this@ShoppingFolderApplication, folderBuildParamsProvider?.analyticsCallbacks
                )
            )

            inmobiInstaller.registerInstallCallback(
                AppInstallStateHandler.getInstance(
                    this@ShoppingFolderApplication,
                    RecommendationRepoImpl.build(
                        this@ShoppingFolderApplication,
                        folderBuildParamsProvider?.recommendedSdkUrl,
                        "",
                        false,
                        FolderCategory.UNDEFINED,
                        false,
                        appFlavour = preferences.getString("APP_FLAVOUR"),
                    )
                )
            )
            // packagesSdkUrl and recommendedSdkUrl are dereferenced with !!, so if the provider
            // lacks either one, this throws and onCreate stops here.
            inmobiInstaller.registerInstallCallback(
                NotificationBuilderEventHandler.getInstance(
                    this@ShoppingFolderApplication,
                    NotificationBuilderUtility.getNotificationBuilder(
                        this@ShoppingFolderApplication,
                        NotificationConfig(
                            folderBuildParamsProvider?.packagesSdkUrl!!,
                            folderBuildParamsProvider?.recommendedSdkUrl!!,
                            iconId = R.drawable.ic_small_notification
                        )
                    ),
                    AnalyticsProvider.getInstance()
                )
            )
            return@run this.setInstaller(inmobiInstaller).setDebuggable(false).build()
        }

        // Built after the installer and remote config, and before setDefaultLaunchParams, which
        // only takes effect once foldersSdk is non-null.
        foldersSdk = FoldersSDK.builder(this, folderBuildParamsProvider!!).build()
        InstallerConnectionManager.getInstance(this).register()
        foldersSdk?.setDefaultLaunchParams(launchParamsProvider)
        // False when ConsentSdk was never built or reports no status. The same value goes to
        // InmobiSdk.init, and GamAdapter.build below reads it again.
        val dsrToggle: Boolean = ConsentSdk.getInstance()?.optOutDSRToggleStatus ?: false
        InmobiSdk.run {
            init(
                this@ShoppingFolderApplication,
                "YOUR_APP_ID",
                false,
                dsrToggle
            )
            start(this@ShoppingFolderApplication)
        }
        // Register to listen the currently running activity
        this.registerActivityLifecycleCallbacks(
            FolderActivitySourceTracker(this)
        )
        // GamAdapter is built here so that initAdSdk can later reach it through
        // GamAdapter.getInstance(); the folder ad manager builder runs between the two calls.
        GamAdapter.build(
            this, ConsentSdk.getInstance()?.optOutDSRToggleStatus?:false,
            folderBuildParamsProvider?.analyticsCallbacks
        );

        FolderAdManagerProvider.Builder(
            AdManagerCallbacks(
                this
            )
        );

        GamAdapter.getInstance().initAdSdk(null)
        SharedFstBuilder.build(
            ShoppingFstConfig(
                application = this,
                folderBuildParamsProvider?.analyticsCallbacks
            )
        ).build()
    }

    /**
     * Sets the folder flavour to the package name only if nothing has set it yet, then passes the
     * same intent in two argument positions. Does nothing while foldersSdk is null.
     */
    fun launchFolder(
        launchParamsProvider: FolderLaunchParams,
        intent: Intent?
    ) {
        if (CoreVariables.folderFlavour.isEmpty()) {
            CoreVariables.folderFlavour = packageName
        }
        foldersSdk?.launchFolder(launchParamsProvider, intent, intent)
    }

    /**
     * WorkManager reads this getter during its setup; only messages at INFO level and above are
     * logged.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setMinimumLoggingLevel(
            Log.INFO
        ).build()

    /**
     * Picks the pair of store badge drawables: the ic_powered_by_get_app pair only when both the
     * device check and the flavor check pass, otherwise the ic_powered_by_google pair.
     */
    val storeInfo: StoreInfo
        get() = if (CountryInfo.isXiaomiDevice() && CountryInfo.isXiaomiFlavor) {
            StoreInfo(
                R.drawable.ic_powered_by_get_app,
                R.drawable.ic_onboarding_powered_by_get_apps
            )
        } else {
            StoreInfo(
                R.drawable.ic_powered_by_google,
                R.drawable.ic_onboarding_powered_by_google
            )
        }

    /**
     * Creates a new set on every read. One new EnrichCache is shared by the EnrichContext and the
     * params, and EnrichNetwork wraps that same context, so all three see one cache.
     */
    val defaultLaunchParams: FolderLaunchParams
        get() {
            val zapsCache = EnrichCache()
            val moduleContext = EnrichContext(zapsCache, this)
            return ShoppingLaunchParams(
                FolderCategory.Shopping,
                if (CountryInfo.getCountryCode(this) == "in") "Moto_IN_Shopping" else "Moto_Universal_Shopping",
                zapsCache,
                moduleContext,
                FolderEnrichConstraints(
                    GlobalFunctions.getCountryForCms(this),
                    arrayListOf(GlobalFunctions.getLocaleForCms(this)),
                    FolderCategory.Shopping,
                    arrayListOf("Motorola")
                ),
                this,
                EnrichNetwork(moduleContext, this),
                AdsConfigHolder(),
                DataStore(),
                RemoteConfigType.FIREBASE_CONFIG,
                CountryInfo.getFolderMesonAdsCredential()
            )
        }
}
