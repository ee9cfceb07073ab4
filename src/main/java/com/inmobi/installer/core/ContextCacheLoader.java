/*
 * Callable that produces a result for a context and keeps one cache entry per context in the
 * owner's map. If there is no entry or the entry is too old, the result is built from the context
 * alone; otherwise the cached value is passed to the builder along with the context. In both cases
 * the new result is stored back as a fresh entry and returned.
 */
package com.inmobi.installer.core;

import android.content.Context;

import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.internal.ads.zzbel;
import com.google.android.gms.internal.ads.zzbwe;
import com.google.android.gms.internal.ads.zzbwf;
import com.google.android.gms.internal.ads.zzbwi;

import java.util.concurrent.Callable;

public final class ContextCacheLoader implements Callable {

  public final zzbwi owner;
  public final Context context;

  public ContextCacheLoader(final zzbwi owner, final Context context) {
    this.owner = owner;
    this.context = context;
  }

  @Override
  public final Object call() {
    zzbwf result;
    // The map is keyed by the Context instance itself.
    final CacheEntry cacheDat   = (CacheEntry) this.owner.a.get(this.context);
    // A cached entry is only reused while it is younger than the configured lifetime.
    if (cacheDat == null || cacheDat.timestamp + ((Long) zzbel.a.zze()).longValue() < zzt.zzB().currentTimeMillis()) {
      result = new zzbwe(this.context).zza();
    } else {
      result = new zzbwe(this.context, cacheDat.value).zza();
    }

    final zzbwi cacheOwner = this.owner;
    final Context context = this.context;
    // The entry is replaced on every call, even when a cached value was reused.
    cacheOwner.a.put(context, new CacheEntry(owner, result));
    return result;
  }
}
