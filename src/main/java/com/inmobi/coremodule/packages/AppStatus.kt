/*
 * Opened state of a package, read from package_table's is_opened column.
 */
package com.inmobi.coremodule.packages

enum class AppStatus {
    NOT_DECIDED,
    UNOPENED,
    OPENED
}
