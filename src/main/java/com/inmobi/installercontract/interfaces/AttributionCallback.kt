package com.inmobi.installercontract.interfaces

/**
 * Listener type for install attribution events of an installer.
 */
interface AttributionCallback
