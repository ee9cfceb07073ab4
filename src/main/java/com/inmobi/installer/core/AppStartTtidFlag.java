/*
 * Describes one boolean configuration flag by the three keys its value is looked up under (device
 * cache, remote config and metadata) and gives false as its default; a shared instance is created
 * lazily on first request.
 */
package com.inmobi.installer.core;

public final class AppStartTtidFlag extends ConfigFlag {

  public static AppStartTtidFlag INSTANCE;

  public AppStartTtidFlag() {
    super();
  }

  @Override
  public final String getDeviceCacheFlag() {
    return "com.google.firebase.perf.ExperimentTTID";
  }

  @Override
  public final String getRemoteConfigFlag() {
    return "fpr_experiment_app_start_ttid";
  }

  @Override
  public final String getMetadataFlag() {
    return "experiment_app_start_ttid";
  }

/**
 * Synchronized so that two threads asking at the same time do not each build their own instance.
 */
public static synchronized AppStartTtidFlag getInstance() {
  if (INSTANCE == null) {
    INSTANCE = new AppStartTtidFlag();
  }
  return INSTANCE;
}
  public Boolean getDefault() {
    return Boolean.FALSE;
  }
}
