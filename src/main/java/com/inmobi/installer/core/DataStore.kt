package com.inmobi.installer.core

/**
 * The data store of a launch.
 */
class DataStore
