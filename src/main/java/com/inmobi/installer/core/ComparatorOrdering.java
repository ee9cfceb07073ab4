/*
 * An Ordering that delegates every comparison, unchanged, to the Comparator it wraps.
 */
package com.inmobi.installer.core;

import java.util.Comparator;

final class ComparatorOrdering<T> extends Ordering<T> {
  final Comparator<T> comparator;

  ComparatorOrdering(final Comparator<T> comparator) {
    this.comparator = comparator;
  }

  @Override
  public int compare(final T left, final T right) {
    return comparator.compare(left, right);
  }
}
