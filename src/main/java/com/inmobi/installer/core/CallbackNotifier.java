/*
 * Runnable that hands one key and value pair to the owner's current listener when it runs, and
 * does nothing if no listener is set at that moment.
 */
package com.inmobi.installer.core;

import com.google.android.gms.internal.ads.zzcda;
import com.google.android.gms.internal.ads.zzcdb;

public final class CallbackNotifier implements Runnable {
  public final zzcda owner;
  public final String key;
  public final String value;

  @Override
  public final void run() {
    // The listener is read when the task runs, not when it is built, so a listener set or cleared
    // in between is honored.
    final zzcdb listener = this.owner.p;
    if (listener != null) {
      listener.zzb(this.key, this.value);
    }
  }

  public CallbackNotifier(final zzcda owner, final String key, final String value) {
    this.owner = owner;
    this.key = key;
    this.value = value;
  }
}
