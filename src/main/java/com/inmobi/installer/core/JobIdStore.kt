package com.inmobi.installer.core

import android.content.SharedPreferences

/** Keeps the next job id under a key in shared preferences. */
class JobIdStore(private val preferences: SharedPreferences) {
    /** Returns the stored id (0 at first) and stores the one after it. */
    @Synchronized
    fun nextId(key: String): Int {
        val id = preferences.getInt(key, 0)
        updatePreference(key, id + 1)
        return id
    }

    @Synchronized
    fun updatePreference(key: String, value: Int) {
        preferences.edit().putInt(key, value).apply()
    }
}
