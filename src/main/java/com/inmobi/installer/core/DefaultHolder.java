/*
 * Provides one shared Holder instance, which has no state of its own, through INSTANCE.
 */
package com.inmobi.installer.core;

import org.jetbrains.annotations.NotNull;

public  final class DefaultHolder  implements Holder {
    @NotNull
    public static final DefaultHolder INSTANCE = new DefaultHolder();
  }
