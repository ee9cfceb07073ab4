/*
 * Wraps a background initialization request as a Callable: if the enabled flag is set, calling it
 * starts the initializer's asynchronous background work with the stored config, otherwise it does
 * nothing; it returns null either way.
 */
package com.inmobi.installer.core;

import java.util.concurrent.Callable;

public final class BackgroundInitTask implements Callable<Void> {
	public final boolean enabled;
	public final InitializationCore initializer;
	public final InitConfig config;

	public BackgroundInitTask(final boolean enabled, final InitializationCore initializer, final InitConfig config) {
		this.enabled = enabled;
		this.initializer = initializer;
		this.config = config;
	}

	@Override
	public final Void call() {
		if (this.enabled) {
			this.initializer.doBackgroundInitializationAsync(this.config);
			return null;
		}
		return null;
	}
}
