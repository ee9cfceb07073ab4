package com.inmobi.installer.core;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.view.WindowInsetsCompat;

/**
 * A listener that will be called when new window insets are dispatched to a view.
 */
public interface WindowInsetsListener {

  /**
   * Called when new insets are dispatched to the view this listener is added to. Returns the insets that should be
   * used to continue dispatching.
   */
  @NonNull
  WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets);
}
