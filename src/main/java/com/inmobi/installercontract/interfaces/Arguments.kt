package com.inmobi.installercontract.interfaces

/**
 * Client arguments an installer is created with; each installer defines its own.
 */
interface Arguments
