package com.inmobi.installercontract.interfaces

enum class Query {
    /** Whether the installer can install on this device. */
    QUERY_INSTALLER_ON_DEVICE
}
