package com.inmobi.installer.core;

import android.app.Application;

import com.inmobi.utilmodule.commonEntities.ConsentSdkData;
import com.inmobi.utilmodule.commonEntities.FolderAnalyticsCallbacks;
import com.inmobi.utilmodule.commonEntities.FolderCategory;
import com.inmobi.utilmodule.commonEntities.PackagesSdkUrl;
import com.inmobi.utilmodule.commonEntities.RecommendedSdkUrl;
import com.inmobi.utilmodule.commonEntities.StoreInfo;
import com.velvetro.dspluginsdk.DataStoreSync;

import java.util.HashMap;

/**
 * What the Shopping folder's modules are built with: the services they call, the store branding,
 * the consent data and the analytics callbacks, which write each event through the DataStore plugin.
 */
public class EnrichProvider {

    private final StoreInfo storeInfo;
    private final RecommendedSdkUrl recommendedSdkUrl = new RecommendedSdkUrl(
            "https://sta-api.backend.example/apps/engine/v1/",
            "https://api.backend.example/apps/engine/v1/");
    private final PackagesSdkUrl packagesSdkUrl = new PackagesSdkUrl(
            "https://sta-api.backend.example/packages/v1/",
            "https://api.backend.example/packages/v1/");
    private final FolderAnalyticsCallbacks analyticsCallbacks;

    public EnrichProvider(StoreInfo storeInfo, Application application) {
        this.storeInfo = storeInfo;
        this.analyticsCallbacks = new FolderAnalyticsCallbacks() {
            @Override
            public void setUserAttribute(HashMap<String, String> hashMap) {
                DataStoreSync.trackEvent(application, "user_attributes", hashMap);
            }

            @Override
            public void trackEvents(String event, HashMap<String, String> params) {
                DataStoreSync.trackEvent(application, event, params);
            }
        };
    }

    public FolderAnalyticsCallbacks getAnalyticsCallbacks() {
        return analyticsCallbacks;
    }

    public ConsentSdkData getConsentSdkData() {
        return new ConsentSdkData(FolderCategory.Shopping);
    }

    public RecommendedSdkUrl getRecommendedSdkUrl() {
        return recommendedSdkUrl;
    }

    public PackagesSdkUrl getPackagesSdkUrl() {
        return packagesSdkUrl;
    }

    public StoreInfo getStoreInfo() {
        return storeInfo;
    }

    /** The folder sends no push messages, so it has no MoEngage key. */
    public String getMoengageKey() {
        return null;
    }

    /** The small icon of the folder's notifications. */
    public int getMoengageNotifiResourceProvider() {
        return com.syraren.vz.R.drawable.ic_small_notification;
    }
}
