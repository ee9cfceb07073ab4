package com.inmobi.installer.core

/** Gson under the name the DataStore plugin uses. */
typealias JsonConverter = com.google.gson.Gson
