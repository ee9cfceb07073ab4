package com.inmobi.installercontract.model

/**
 * Options of InstallServiceProvider.connect; it takes none.
 */
class ConnectionConstraints
