/*
 * Collects events and their timestamps into one batch and admits a new event only while it fits
 * the batch's limits. tryAddEvent refuses an event from a different hour than the first event, or
 * one that would bring the summed sizes to or past the limit read from zzel.j; a refused event
 * changes nothing. After an event is stored, the method returns whether the count is still below
 * the limit read from zzel.k, so false means either refused or stored with the batch now full.
 */
package com.inmobi.installer.core;

import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.internal.measurement.zzfs;
import com.google.android.gms.internal.measurement.zzgc;
import com.google.android.gms.measurement.internal.zzel;
import com.google.android.gms.measurement.internal.zzli;

import java.util.ArrayList;

public final class EventBatch {
    public final zzli service;
    public zzgc batch;
    public ArrayList events;
    public ArrayList timestamps;
    public long totalSize;

    public EventBatch(final zzli service) {
        this.service = service;
    }

    public final boolean tryAddEvent(final long timestamp, final zzfs event) {
        Preconditions.checkNotNull(event);
        // The lists are created lazily on the first call, so a batch that never receives an event
        // keeps them null.
        if (this.events == null) {
            this.events = new ArrayList();
        }
        if (this.timestamps == null) {
            this.timestamps = new ArrayList();
        }
        // All events of one batch must fall into the same hour.
        if (this.events.size() > 0 && ((zzfs)this.events.get(0)).zzd() / 1000L / 60L / 60L != event.zzd() / 1000L / 60L / 60L) {
        // Example: an event at 7,200,000 ms is hour 2 and one at 10,800,000 ms is hour 3, so the
        // second is refused. Integer division truncates, so hours count from the epoch, not from
        // the first event.
        return false;
    } else {
            final long n = this.totalSize;
            final int length = event.zzbz();
            final long newTotalSize = n + length;
            final zzli service = this.service;
            service.zzg();
            // The limit is clamped at zero and the check uses >=, so reaching the limit exactly is
            // refused: with limit 100, total 60 and an event of 40 the sum is 100 and the event is
            // rejected.
            if (newTotalSize >= Math.max(0, ((Integer) zzel.j.zza(null)).intValue())) {
                return false;
            } else {
                // State changes only here, after both checks have passed, so the size and both
                // lists stay in step and the lists keep the same length.
                this.totalSize = newTotalSize;
                this.events.add(event);
                this.timestamps.add(timestamp);
                final int count = this.events.size();
                final zzli owner = this.service;
                owner.zzg();
                // The count limit is at least 1; with a limit of 3 the third stored event returns
                // false, which tells the caller the batch is full even though the event was kept.
                return count < Math.max(1, ((Integer) zzel.k.zza(null)).intValue());
            }
        }
    }

}
