package com.inmobi.installer.core

/** Hands out job ids through [store]. */
class JobScheduler(val store: JobIdStore)
