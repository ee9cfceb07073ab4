package com.inmobi.installer.core

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.inmobi.utilmodule.commonEntities.MesonAdsCredential
import com.inmobi.utilmodule.core.CoreVariables

/**
 * Where the device is and what kind of device and build it is.
 */
object CountryInfo {
    /**
     * The lower-case country code of the mobile network, else of the SIM, else of the device's
     * locale.
     */
    @JvmStatic
    fun getCountryCode(context: Context): String {
        val telephony = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val code = telephony?.networkCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: telephony?.simCountryIso.takeUnless { it.isNullOrEmpty() }
            ?: context.resources.configuration.locales[0].country
        return code.lowercase()
    }

    @JvmStatic
    fun isXiaomiDevice(): Boolean = Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)

    /** Whether the folder runs as a Xiaomi flavour. */
    val isXiaomiFlavor: Boolean
        get() = CoreVariables.folderFlavour.contains("xiaomi", ignoreCase = true)

    /** The folder's ad credential; the placeholder id is replaced by a real one in a release. */
    @JvmStatic
    fun getFolderMesonAdsCredential(): MesonAdsCredential = MesonAdsCredential("YOUR_APP_ID")
}
