/*
 * Inverts a wrapped ordering by passing it the two arguments swapped.
 */
package com.inmobi.installer.core;

final class ReverseOrdering<T> extends Ordering<T> {
  final Ordering<? super T> forward;

  ReverseOrdering(final Ordering<? super T> forward) {
    this.forward = forward;
  }

  @Override
  public int compare(final T left, final T right) {
    // If forward puts 1 before 2, then compare(1, 2) returns forward.compare(2, 1), which is
    // positive.
    return forward.compare(right, left);
  }
}
