package com.inmobi.installer.core;

import java.util.concurrent.ConcurrentHashMap;

public final  class ConcurrentMapSupplier  implements InstanceFactory<Object>{
  public ConcurrentMapSupplier() {
  }

  @Override
  public final Object construct() {
  	// Returns a new map on each call, and that map rejects null keys and null values.
  	return new ConcurrentHashMap();
  }
}
