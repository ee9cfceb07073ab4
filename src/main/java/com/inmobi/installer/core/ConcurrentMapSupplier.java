/*
 * Gson object constructor that returns a new, empty ConcurrentHashMap on each call, for use where
 * a map has to be created during deserialization.
 */
package com.inmobi.installer.core;

import com.google.gson.internal.ObjectConstructor;

import java.util.concurrent.ConcurrentHashMap;

public final  class ConcurrentMapSupplier  implements ObjectConstructor<Object>{
  public ConcurrentMapSupplier() {
  }

  @Override
  public final Object construct() {
  	return new ConcurrentHashMap();
  }
}
