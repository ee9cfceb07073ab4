/*
 * Kotlin extension wrappers that forward unchanged to ConnectivityManager and NetworkCapabilities.
 * They look up a network's capabilities, test a single capability, and unregister a network
 * callback.
 */
package com.inmobi.installer.core

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

fun ConnectivityManager.getNetworkCapabilitiesCompat(network: Network?): NetworkCapabilities? {
    return getNetworkCapabilities(network)
}

fun NetworkCapabilities.hasCapabilityCompat(networkCapability: Int): Boolean {
    return hasCapability(networkCapability)
}

fun ConnectivityManager.unregisterNetworkCallbackCompat(networkCallback: ConnectivityManager.NetworkCallback) {
    unregisterNetworkCallback(networkCallback)
}
