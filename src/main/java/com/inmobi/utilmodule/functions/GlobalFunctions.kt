package com.inmobi.utilmodule.functions

import android.content.Context
import com.inmobi.installer.core.CountryInfo

/**
 * The user's country and locale in the form the content service takes them.
 */
object GlobalFunctions {
    /** The country code in upper case, e.g. "IN". */
    @JvmStatic
    fun getCountryForCms(context: Context): String = CountryInfo.getCountryCode(context).uppercase()

    /** The language of the device's first locale, e.g. "en". */
    @JvmStatic
    fun getLocaleForCms(context: Context): String =
        context.resources.configuration.locales[0].language
}
