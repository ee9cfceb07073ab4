/*
 * Orders Comparable values by their own compareTo, through one shared INSTANCE.
 */
package com.inmobi.installer.core;

@SuppressWarnings({"rawtypes", "unchecked"})
final class NaturalOrdering extends Ordering<Comparable> {
  static final NaturalOrdering INSTANCE = new NaturalOrdering();

  @Override
  public int compare(final Comparable left, final Comparable right) {
    // A null left argument throws NullPointerException here.
    return left.compareTo(right);
  }
}
