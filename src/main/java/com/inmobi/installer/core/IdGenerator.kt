package com.inmobi.installer.core

/** Hands out job ids through [store]. */
class IdGenerator(val store: JobIdStore)
