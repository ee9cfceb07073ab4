package com.inmobi.installer.core

/** What a focus change is logged for, named by its tag. */
interface FocusTarget {
    val tag: String
}
