package com.inmobi.utilmodule.corepreference

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.inmobi.utilmodule.commonEntities.FolderCategory
import com.inmobi.utilmodule.commonEntities.FolderProps

/**
 * The settings of the Shopping folder, kept in the file that the application's start-up migration
 * fills.
 */
class CoreSdkPreferences private constructor(private val prefs: SharedPreferences) : PreferenceApi {

    override fun getString(key: String): String = prefs.getString(key, null) ?: ""

    /** The stored property of [category], or null when none was saved. */
    fun getFolderProperty(category: FolderCategory): FolderProps? =
        prefs.getString(FOLDER_PROPERTY + category.name, null)?.let { Gson().fromJson(it, FolderProps::class.java) }

    fun saveFolderProperty(category: FolderCategory, props: FolderProps) {
        prefs.edit().putString(FOLDER_PROPERTY + category.name, Gson().toJson(props)).apply()
    }

    companion object {
        const val FILE_NAME = "Shopping_FOLDER_CoreModuleSharedPreferences"
        private const val FOLDER_PROPERTY = "FOLDER_PROPERTY_"

        @JvmStatic
        fun getPreferences(context: Context): CoreSdkPreferences =
            CoreSdkPreferences(context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE))
    }
}
