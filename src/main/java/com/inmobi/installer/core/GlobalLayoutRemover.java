package com.inmobi.installer.core;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.Objects;

/**
 * Removes the draw listener from the view's tree observer once a global layout happens.
 */
public final class GlobalLayoutRemover implements ViewTreeObserver.OnGlobalLayoutListener {
  public final ViewTreeObserver.OnDrawListener drawListener;
  public final View view;

  /**
   * Removes the draw listener on every global layout, and this listener itself stays registered.
   */
  @Override
  public final void onGlobalLayout() {
    // A null listener fails here instead of being passed to the observer.
    Objects.requireNonNull(drawListener);
    view.getViewTreeObserver().removeOnDrawListener(drawListener);
  }

  public GlobalLayoutRemover(final ViewTreeObserver.OnDrawListener drawListener, final View view) {
    this.drawListener = drawListener;
    this.view = view;
  }
}
