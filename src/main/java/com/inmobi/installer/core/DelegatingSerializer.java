package com.inmobi.installer.core;

/**
 * An abstract serializer that delegates its work to another serializer.
 */
public abstract class DelegatingSerializer<T> extends ValueAdapter<T>
{
    /**
     * Accessor for getting the underlying delegate {@link ValueAdapter}
     * that this instance forwards handling to.
     */
    public abstract ValueAdapter<T> getSerializationDelegate();
}
