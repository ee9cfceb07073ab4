package com.inmobi.installer.core

/**
 * The ad configuration of a launch.
 */
class AdsConfigHolder
