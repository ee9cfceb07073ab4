package com.inmobi.installer.core;

import com.google.gson.TypeAdapter;

/**
 * An abstract serializer that delegates its work to another serializer.
 */
public abstract class DelegatingSerializer<T> extends TypeAdapter<T>
{
    /**
     * Accessor for getting the underlying delegate {@link TypeAdapter}
     * that this instance forwards handling to.
     */
    public abstract TypeAdapter<T> getSerializationDelegate();
}
