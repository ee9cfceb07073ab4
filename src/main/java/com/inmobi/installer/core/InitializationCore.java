/*
 * Declares one call that takes an InitConfig and returns nothing to its caller.
 */
package com.inmobi.installer.core;

public interface InitializationCore {
  void doBackgroundInitializationAsync(InitConfig config);
}
