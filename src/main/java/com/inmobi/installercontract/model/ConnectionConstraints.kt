package com.inmobi.installercontract.model

/**
 * Options of InstallServiceProvider.connect; none are needed yet.
 */
class ConnectionConstraints
