package com.inmobi.installer.core;

/** The settings handed to {@link InitializationCore#doBackgroundInitializationAsync}. */
public interface InitConfig {
}
