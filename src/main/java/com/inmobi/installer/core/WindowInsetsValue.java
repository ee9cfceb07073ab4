package com.inmobi.installer.core;

import androidx.core.view.WindowInsetsCompat;

/** The window insets that {@link WindowInsetsListener} receives and returns. */
public class WindowInsetsValue extends WindowInsetsCompat {
  public WindowInsetsValue(final WindowInsetsCompat insets) {
    super(insets);
  }
}
