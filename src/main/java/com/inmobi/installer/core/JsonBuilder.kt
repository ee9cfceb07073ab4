package com.inmobi.installer.core

import org.json.JSONObject

/** Builds a [JSONObject] one key at a time. */
class JsonBuilder {
    private val json = JSONObject()

    fun putString(key: String, value: String): JsonBuilder = apply { json.put(key, value) }

    fun putInt(key: String, value: Int): JsonBuilder = apply { json.put(key, value) }

    fun build(): JSONObject = json
}
