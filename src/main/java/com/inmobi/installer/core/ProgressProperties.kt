package com.inmobi.installer.core

/** The progress bar settings of a rich notification. */
class ProgressProperties
