/*
 * Acts as both a choreographer frame callback and a plain Runnable for the dispatcher g. On a
 * frame it first drops its own pending post from c, then runs the trampoline dispatch and then the
 * frame dispatch with the frame time. When run as a Runnable it runs only the trampoline dispatch,
 * and while holding d it unregisters itself from the choreographer and clears i if f is empty.
 */
package com.inmobi.installer.core;

import android.view.Choreographer;

import kotlin.Unit;

public final class FrameDispatchCallback
  implements Choreographer.FrameCallback, Runnable {
  public final androidx.compose.ui.platform.g dispatcher;

  @Override
  public final void doFrame(final long nanos) {
		// Removing the pending post first means the trampoline work runs only here in this frame,
		// not again right afterwards from the queue.
		this.dispatcher.c.removeCallbacks((Runnable) FrameDispatchCallback.this);
		androidx.compose.ui.platform.g._access$performTrampolineDispatch(this.dispatcher);
		androidx.compose.ui.platform.g._access$performFrameDispatch(this.dispatcher, nanos);
	}
  @Override
  public final void run() {
		final androidx.compose.ui.platform.g dispatcher = this.dispatcher;
		androidx.compose.ui.platform.g._access$performTrampolineDispatch(dispatcher);
		final Object lock = this.dispatcher.d;
		final androidx.compose.ui.platform.g owner = this.dispatcher;
		// The check and the unregistering happen together while d is held, so they act as one step
		// for any code that also locks d.
		synchronized (lock) {
			// Nothing is left to dispatch, so stop listening for frames.
			if (owner.f.isEmpty()) {
				owner.getChoreographer().removeFrameCallback((Choreographer.FrameCallback) FrameDispatchCallback.this);
				owner.i = false;
			}
			Unit unit = Unit.INSTANCE;
		}
	}

  public FrameDispatchCallback(final androidx.compose.ui.platform.g dispatcher) {
    this.dispatcher = dispatcher;
  }
}
