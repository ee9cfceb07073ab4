package com.inmobi.installer.core;

import com.google.gson.TypeAdapter;

/** Gson's TypeAdapter under the name the serializers use. */
public abstract class ValueAdapter<T> extends TypeAdapter<T> {
}
