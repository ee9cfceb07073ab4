package com.inmobi.installer.core;

/**
 * A flag read under one key each from the device cache, remote config and manifest metadata.
 */
public abstract class ConfigFlag {
  public abstract String getDeviceCacheFlag();

  public abstract String getRemoteConfigFlag();

  public abstract String getMetadataFlag();
}
