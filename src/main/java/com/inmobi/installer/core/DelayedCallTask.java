/*
 * Runnable that takes a timestamp when it is built and passes that same value to the owner's c
 * method when it runs, so the value reflects creation time, not run time.
 */
package com.inmobi.installer.core;

import com.google.android.gms.measurement.internal.zzd;

public final class DelayedCallTask implements Runnable {

	public final zzd owner;
	public final long timestamp;

	public DelayedCallTask(final zzd owner, final long timestamp) {
		this.owner = owner;
		this.timestamp = timestamp;
	}

	@Override
	public final void run() {
		final zzd owner = this.owner;
		owner.c(this.timestamp);
	}
}
