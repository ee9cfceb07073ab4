package com.inmobi.installer.core

import android.content.Context

/**
 * The application context for code that has no context of its own; the application sets it in
 * onCreate.
 */
object AppContextHolder {
    lateinit var appContext: Context
}
