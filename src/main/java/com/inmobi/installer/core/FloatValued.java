package com.inmobi.installer.core;

/**
 * A state that holds a float value.
 */
public interface FloatValued extends ValueState<Float > {
    /** Returns the float value of this instance. */
    float getFloatValue ();
}
