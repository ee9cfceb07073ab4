package com.inmobi.installer.core;

import java.util.Comparator;

public abstract class Ordering<T> implements Comparator<T> {
	// Natural order

	/**
	 * Returns an ordering that uses the natural order of the values.
	 */
	@SuppressWarnings("unchecked")
	public static <C extends Comparable> Ordering<C> natural () {
		// One shared instance serves every element type. The unchecked cast holds because natural
		// order applies to any Comparable.
		return (Ordering<C>) (Ordering) NaturalOrdering.INSTANCE;
	}

	// Factories

	/**
	 * Returns an ordering based on an existing comparator; a comparator that already is an {@code Ordering} is
	 * returned as is.
	 */
	public static <T> Ordering<T> from (final Comparator <T> comparator) {
		// An existing Ordering is returned as is rather than wrapped, so repeated calls add no
		// extra layers.
		return (comparator instanceof Ordering)
						 ? (Ordering<T>) comparator : new ComparatorOrdering<T>(comparator);
	}

	// Instance-based factories

	/**
	 * Returns the reverse of this ordering.
	 */
	public <S extends T> Ordering<S> reverse () {
		// Each call creates a new ReverseOrdering over this ordering.
		return new ReverseOrdering<S>(this);
	}

	/**
	 * Compares its two arguments for order. Returns a negative integer, zero, or a positive integer as the first
	 * argument is less than, equal to, or greater than the second.
	 */
	@Override
	public abstract int compare (T left, T right);
}
