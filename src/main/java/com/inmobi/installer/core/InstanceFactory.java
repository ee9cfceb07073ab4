package com.inmobi.installer.core;

public interface InstanceFactory<T> {
  T construct();
}
