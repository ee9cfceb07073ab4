package com.inmobi.utilmodule.core

/**
 * Process-wide values of the folder.
 */
object CoreVariables {
    /** The flavour the folder runs as; empty until a launch sets it. */
    var folderFlavour: String = ""
}
