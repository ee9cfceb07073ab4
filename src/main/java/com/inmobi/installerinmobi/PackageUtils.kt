package com.inmobi.installerinmobi

import android.content.Context
import android.content.pm.PackageManager

object PackageUtils {
    /**
     * Throws if this app's own package cannot be resolved. Only services declared in the manifest
     * are searched, matched by full class name; a manifest without services gives false.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun isServiceEnabled(applicationContext: Context, serviceName: String): Boolean {
        val pi = applicationContext.packageManager.getPackageInfo(applicationContext.packageName, PackageManager.GET_SERVICES)

        // Search the Service in all Services with same name
        // and return its state if found
        for (sp in pi.services.orEmpty()) {
            if (sp.name == serviceName) {
                return sp.enabled
            }
        }

        // Service not found in manifest i.e. it
        // doesn't exist in our app at all
        return false
    }
}
