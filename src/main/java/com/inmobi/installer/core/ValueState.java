package com.inmobi.installer.core;

/** A state that holds a value of type T. */
public interface ValueState<T> {
}
